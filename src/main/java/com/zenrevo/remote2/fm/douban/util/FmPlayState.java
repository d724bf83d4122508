package com.zenrevo.remote2.fm.douban.util;

/**
 * Douban play state of this process: a flag and the state code and label sent with the next
 * playlist request. All return to their defaults when the process restarts.
 */
public final class FmPlayState {
    private static final String DEFAULT_STATE_CODE = "0.0";
    private static final String DEFAULT_STATE_LABEL = "";

    private static boolean favored = true;
    private static String stateCode = DEFAULT_STATE_CODE;
    private static String stateLabel = DEFAULT_STATE_LABEL;

    private FmPlayState() {
    }

    public static boolean isFavored() {
        return favored;
    }

    public static void setFavored(boolean favored) {
        FmPlayState.favored = favored;
    }

    public static void setState(String stateCode, String stateLabel) {
        FmPlayState.stateCode = stateCode;
        FmPlayState.stateLabel = stateLabel;
    }

    public static String getStateCode() {
        return stateCode;
    }

    public static String getStateLabel() {
        return stateLabel;
    }

    public static String getDefaultStateCode() {
        return DEFAULT_STATE_CODE;
    }

    public static String getDefaultStateLabel() {
        return DEFAULT_STATE_LABEL;
    }
}
