/*
 * Static helpers: a null-safe check that text is non-empty, and a duration format that passes the
 * millisecond count on to DurationFormatter.
 */
package com.zenrevo.remote2.util;

import android.text.TextUtils;

import com.zenrevo.remote2.midware.device.DurationFormatter;

/**
 * Text checks and formats.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static boolean isNotEmpty(String s) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so this gives false for
        // both and true for any other string.
        return !TextUtils.isEmpty(s);
    }

    /**
     * Milliseconds as m:ss.
     */
    public static String formatDuration(long millis) {
        return DurationFormatter.formatDuration((int) millis);
    }
}
