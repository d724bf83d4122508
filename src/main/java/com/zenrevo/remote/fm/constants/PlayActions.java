/*
 * Non-instantiable holder of string keys: a module name, user playback commands, status query
 * names, content source names and two content types. Anything comparing these sees only the
 * literal values, so changing a string changes behaviour while renaming a constant does not.
 */
package com.zenrevo.remote.fm.constants;

public final class PlayActions {
    private PlayActions() {
    }

    public static final String AUDIO_MODULE = "fm_audio";

    /* user actions */
    public static final String START_PLAY = "startplay";
    public static final String START_PLAY_COLLECTION = "startplay_collection";
    public static final String PAUSE = "pause";
    public static final String RESUME = "resume";
    public static final String PLAY_ORDER = "play_order";
    public static final String LIKE = "like";
    public static final String UNLIKE = "unlike";
    public static final String SEEK_PROGRESS = "seekprogress";
    public static final String TURN_ON_RADIO = "turnon_radio";

    /**
     * Query names rather than commands, grouped apart from the user actions above.
     */
    public static final String PLAYING_INFO = "playing_info";
    public static final String LIKE_LIST = "likelist";

    /**
     * Source names, distinct from the content-type values MUSIC and RADIO below.
     */
    public static final String SOURCE_XMLY = "xmly";
    public static final String SOURCE_QINGTING = "qingting";
    public static final String SOURCE_DOUBAN = "douban";
    public static final String SOURCE_KAOLA = "kaola";

    public static final String MUSIC = "music";
    public static final String RADIO = "radio";

}
