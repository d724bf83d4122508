/*
 * Writes the http package's messages to Logcat at debug level under one fixed tag.
 */
package com.wb.http;

import android.util.Log;

/**
 * Log output of the http package.
 */
public class HttpLogger
{
    private static final String TAG = "WBHttp";

    public static void log(String msg)
    {
        Log.d(TAG, msg);
    }
}
