/*
 * Keeps process-wide Douban settings in static fields. There is an on/off switch that starts
 * enabled, and an app version and channel that hold their defaults until setVersionInfo replaces
 * both. The default getters keep returning the constants after that, so callers can compare
 * current values against them.
 */
package com.zenrevo.remote.fm.douban.session;

public class DoubanAppState {

    private static final String DEFAULT_VERSION = "0.0";
    private static final String DEFAULT_CHANNEL = "";

    private static boolean enabled = true;

    private static String appVersion = DEFAULT_VERSION;
    private static String channel = DEFAULT_CHANNEL;

    private DoubanAppState() {
    }

    /**
     * @return 开关状态
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置开关状态
     */
    public static void setEnabled(boolean enabled) {
        DoubanAppState.enabled = enabled;
    }

    /**
     * 记录appVersion与channel信息
     */
    public static void setVersionInfo(String appVersion, String channel) {
        // Both values are replaced together; no check is made, so a null argument is stored as
        // null.
        DoubanAppState.appVersion = appVersion;
        DoubanAppState.channel = channel;
    }

    /**
     * @return 当前的appVersion
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * @return 当前的channel 信息
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * @return 获取默认appVersion信息
     */
    public static String getDefaultVersion() {
        return DEFAULT_VERSION;
    }

    /**
     * @return 获取默认channel信息
     */
    public static String getDefaultChannel() {
        return DEFAULT_CHANNEL;
    }
}
