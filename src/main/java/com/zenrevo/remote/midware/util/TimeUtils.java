/*
 * Static text formatters for a duration given in seconds and for the current wall-clock time.
 */
package com.zenrevo.remote.midware.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 将秒数格式化为 时:分:秒，如下
     * <li>0:20:30
     * <li>2:10:25
     * @param second
     * @return 格式化后的字符串
     */
    @SuppressWarnings("unused")
    public static String formatDuration(long second){
        // Exactly one of the three range branches below runs. For 3725, hours is 1, minute is
        // (3725-3600)/60 = 2 and seconds is 3725%60 = 5, printed as "1:02:05".
        int hours=0, minute=0, seconds=0;
        StringBuffer buffer = new StringBuffer();
        if(second < 60){
            seconds = (int)second;
        }
        if(second >= 60 && second < 3600){
            minute = (int) (second / 60);
            seconds = (int)(second % 60);
        }
        if(second >= 3600){
            hours = (int) (second / 3600);
            minute = (int)((second-(hours*3600)) / 60);
            seconds = (int)(second % 60);
        }
        // Hours are never padded, so 36000 gives "10:00:00" while 45 gives "0:00:45".
        buffer.append(hours+":");

        if(minute < 10){
            buffer.append("0"+minute+":");
        }else{
            buffer.append(minute+":");
        }
        if(seconds < 10){
            buffer.append("0"+seconds);
        }else{
            buffer.append(seconds);
        }
        return buffer.toString();
    }


    public static String formatCurrentTime() {
        // A fresh SimpleDateFormat is made on every call, so no formatter instance is shared
        // between threads. Output uses the default time zone and is precise to the minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }
}
