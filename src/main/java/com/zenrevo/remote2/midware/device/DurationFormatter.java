/*
 * Turns a millisecond count into minutes and zero-padded seconds, so 125000 gives 2:05; minutes
 * are never wrapped into hours.
 */
package com.zenrevo.remote2.midware.device;

public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String formatDuration(int mseconds) {
        int minute = mseconds / 1000 / 60;
        int second = mseconds / 1000 % 60;
        if (second < 10) {
            return minute + ":" + "0" + second;
        }
        return minute + ":" + second;
    }

}
