/*
 * Formats a millisecond duration as minutes and two-digit seconds.
 */
package com.zenrevo.remote.midware.util;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * @param milliseconds
     * @return format: minutes:seconds (eg. 3:28, 1:05, 69:20)
     */
    public static String formatDuration(int milliseconds) {
        // Integer division truncates: 65432 ms gives 65 s, which is 1 minute and 5 seconds, padded
        // to "1:05".
        int minutes = milliseconds / 1000 / 60;
        int seconds = milliseconds / 1000 % 60;
        return seconds < 10 ? minutes + ":0" + seconds : minutes + ":" + seconds;
    }
}
