package com.zenrevo.utils;

/**
 * Strings from the app's resources (same as ResourceUtils).
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
