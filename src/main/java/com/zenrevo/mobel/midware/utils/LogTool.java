/*
 * Thin wrapper over android.util.Log that writes debug, info and error messages under the fixed
 * tag midware.
 */
package com.zenrevo.mobel.midware.utils;

import android.util.Log;

/**
 * Logs a message under the middleware's own tag.
 */
public class LogTool {
    private static final String TAG = "midware";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
