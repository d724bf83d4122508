/*
 * Groups integer command codes as interface constants, which are implicitly public, static and
 * final, so any class can read them or inherit them by implementing the interface.
 */
package com.zenrevo.remote.midware;

/** Numeric command codes, each named after its value. */
public interface CommandCodes {
    /**
     * The values are not contiguous: 1 to 4, 11 to 12, 31 to 33, 40, 50 and 60 to 66.
     */
    public static final int COMMAND_1 = 1;

    public static final int COMMAND_2 = 2;

    public static final int COMMAND_3 = 3;

    public static final int COMMAND_4 = 4;

    public static final int COMMAND_11 = 11;

    public static final int COMMAND_12 = 12;

    public static final int COMMAND_31 = 31;

    public static final int COMMAND_32 = 32;

    public static final int COMMAND_33 = 33;

    public static final int COMMAND_40 = 40;

    public static final int COMMAND_50 = 50;

    public static final int COMMAND_60 = 60;

    public static final int COMMAND_61 = 61;

    public static final int COMMAND_62 = 62;

    public static final int COMMAND_63 = 63;

    public static final int COMMAND_64 = 64;

    public static final int COMMAND_65 = 65;

    public static final int COMMAND_66 = 66;
}
