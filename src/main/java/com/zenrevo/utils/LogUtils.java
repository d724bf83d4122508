/*
 * Writes debug lines under the fixed tag LogUtils; a null msg is logged as the text "null".
 */
package com.zenrevo.utils;

import android.util.Log;

/**
 * Debug log without a tag of its own.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
