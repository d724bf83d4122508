/*
 * Writes debug lines under the caller's tag; a null msg is logged as "null".
 */
package com.zenrevo.utils;

import android.util.Log;

/**
 * Debug log with a tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
