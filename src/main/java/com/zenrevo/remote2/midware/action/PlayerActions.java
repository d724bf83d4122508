/*
 * Gathers the string names of player and device actions, such as play, screenshot, APK install and
 * volume change, in one holder so senders and receivers compare against the same values.
 */
package com.zenrevo.remote2.midware.action;

public final class  PlayerActions {
    public static final String ALL_SCREEN_SHOT = "allScreenShot";
    public static final String SCREEN_SHOT_FINISH ="ScreenShotFinish";
    public static final String PLAY = "play";
    public static final String INSTALL_APK = "installApk";
    public static final String PACKAGE_CHANGE = "packageChange";
    public static final String VOLUME_CHANGE = "volumeChange";
    public static final String OPEN_DETAIL_ACTION = "openDetailAction";
    public static final String COLLECT_ACTION = "collectAction";
    /**
     * Matching is exact and case-sensitive; these values mix lowercase, camelCase and underscores,
     * so reuse the constant rather than retyping it.
     */
    public static final String SEEK_PROGRESS = "seekprogress";
    public static final String PLAYING_INFO = "playing_info";
    public static final String START_PLAY = "startplay"; //开始播放
    public static final String PAT_PLAY = "patplay";
    public static final String START_PLAY_COLLECTION = "startplay_collection";
    public static final String RESET = "reset";

    public static final String PAUSE_AUDIO = "pauseaudio";

    public static final String PLAY_ORDER = "play_order";


    /**
     * With the class final and this constructor private, the holder can be neither instantiated
     * nor extended.
     */
    private PlayerActions() {
    }
}
