/*
 * Constants holder with a private constructor; FmPlaybackHelper sends client and UDID with each
 * playlist request.
 */
package com.zenrevo.remote2.fm.command;

/**
 * Fixed Douban FM client parameters sent with playlist calls and in the TV's douban_info.
 */
public final class FmConstants {
    private FmConstants() {
    }

    public static final String CHANNEL = "YOUR_DOUBAN_CHANNEL";
    public static final String PLATFORM = "YOUR_DOUBAN_PLATFORM";
    public static final String UDID = "YOUR_DOUBAN_UDID";
    public static final String UID = "YOUR_DOUBAN_UID";
    public static final String client = "YOUR_DOUBAN_CLIENT";
    public static final String uuid = "YOUR_DOUBAN_UUID";
}
