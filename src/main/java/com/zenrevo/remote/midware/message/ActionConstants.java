/*
 * String constants naming the actions in JSON messages exchanged with the TV. UdpRequestHandler
 * matches some of them with switch on String, which is case-sensitive, so each value must equal
 * the sender's text exactly.
 */
package com.zenrevo.remote.midware.message;

public final class ActionConstants {
    private ActionConstants(){}
    public static final String SCREEN_SHOT_FINISH = "ScreenShotFinish";
    public static final String ALL_SCREEN_SHOT = "allScreenShot";
    public static final String PLAY = "play";
    public static final String INSTALL_APK = "installApk";      //apk安装状态指令
    public static final String PACKAGE_CHANGE = "packageChange";//包信息改变指令
    public static final String VOLUME_CHANGE = "volumeChange";  //音量改变指令
    public static final String OPEN_DETAIL_ACTION = "openDetailAction";//打开详情页
    public static final String COLLECT_ACTION = "collectAction";

    /**
     * These FM values are action_type values, checked only after a message's top-level action
     * equals fm_audio; SCREEN_SHOT_FINISH, INSTALL_APK and PACKAGE_CHANGE above are matched as the
     * top-level action itself.
     */
    public static final String SEEK_PROGRESS = "seekprogress";  //FM
    public static final String PLAYING_INFO = "playing_info";
    public static final String START_PLAY = "startplay";        //FM
    public static final String PAT_PLAY = "patplay";            //FM
    public static final String START_PLAY_COLLECTION = "startplay_collection";//FM
    public static final String RESET="reset";                   //FM
    public static final String PAUSE_AUDIO="pauseaudio";        //FM
    public static final String PLAY_ORDER="play_order";
}
