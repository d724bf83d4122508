/*
 * Holds four constant string keys: three first-launch flags and one for the last connected device.
 */
package com.zenrevo.common.pref;

public class PreferenceKeys {
    public static final String FIRST_LAUNCH_2_3 = "KEY_VER_2_3_FIRST_LAUNCH";
    public static final String FIRST_LAUNCH_2_2 = "KEY_VER_2_2_FIRST_LAUNCH";
    public static final String FIRST_LAUNCH_2_1 = "KEY_VER_2_1_FIRST_LAUNCH";
    public static final String LAST_CONNECTED_DEVICE = "KEY_LAST_CONNECTED_DEVICE";
}
