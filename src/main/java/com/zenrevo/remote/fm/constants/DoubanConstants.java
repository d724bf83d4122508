/*
 * Groups fixed Douban client strings in a class that cannot be instantiated.
 */
package com.zenrevo.remote.fm.constants;

/**
 * Fixed Douban FM client parameters sent with playlist and sign-in calls.
 */
public final class DoubanConstants {
    private DoubanConstants() {
    }

    /**
     * Compile-time String constants are inlined into the classes that use them, so changing one
     * needs those classes recompiled.
     */
    public static final String CLIENT = "YOUR_DOUBAN_CLIENT";
    public static final String UDID = "YOUR_DOUBAN_UDID";
    public static final String UUID = "YOUR_DOUBAN_UUID";
    public static final String VERSION = "YOUR_DOUBAN_VERSION";
    public static final String CHANNEL = "YOUR_DOUBAN_CHANNEL";
    public static final String APP_NAME = "YOUR_DOUBAN_APP_NAME";
    public static final String APP_VERSION = "YOUR_DOUBAN_APP_VERSION";
}
