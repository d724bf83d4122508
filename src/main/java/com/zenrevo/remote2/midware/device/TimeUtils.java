/*
 * Formats elapsed seconds as a clock string and produces the current local time text used to stamp
 * outgoing messages.
 */
package com.zenrevo.remote2.midware.device;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Splits the seconds into hours, minutes and seconds, and pads minutes and seconds to two
     * digits but leaves hours unpadded. For example, 3725 gives 1:02:05 and 45 gives 0:00:45.
     */
    public static String formatSeconds(long second) {
        int hour = 0, munite = 0, sec = 0;
        StringBuffer buffer = new StringBuffer();
        if (second < 60) {
            sec = (int) second;
        }
        if (second >= 60 && second < 60 * 60) {
            munite = (int) (second / 60);
            sec = (int) (second % 60);
        }
        if (second >= 60 * 60) {
            hour = (int) (second / (60 * 60));
            munite = (int) ((second - hour * 60 * 60) / 60);
            sec = (int) (second % 60);
        }
        buffer.append(hour + ":");
        if (munite < 10) {
            buffer.append("0" + munite + ":");
        } else {
            buffer.append(munite + ":");
        }
        if (sec < 10) {
            buffer.append("0" + sec);
        } else {
            buffer.append(sec);
        }
        return buffer.toString();
    }

    public static String nowText() {
        // A new formatter is built on every call, so no SimpleDateFormat (not thread-safe) is
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date());
    }
}
