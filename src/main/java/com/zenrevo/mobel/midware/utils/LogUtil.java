/*
 * Passes the caller's tag and message straight to android.util.Log at debug, info or error level;
 * the error form that takes a Throwable also logs its stack trace.
 */
package com.zenrevo.mobel.midware.utils;

import android.util.Log;

/**
 * Logs a message under the caller's tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
