/*
 * Holds one short comment (author name, content, a rating, url, time) with a display string for
 * the time. The five-argument constructor sets timeStr to HH:mm when the date falls on today's day
 * and year in the default time zone, and to yyyy-MM-dd otherwise. The SCommantItem constructor
 * copies the datetime string as it is and leaves url and time null.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.mobel.midware.pojo.jsonparser.douban.SCommantItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubanShortItemClass {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public String timeStr;
    public String name;
    public int rate;
    public String content;
    public String url;
    public Date time;

    public DoubanShortItemClass(String url, String name, String content, int rate, Date time) {
        this.url = url;
        this.name = name;
        this.content = content;
        this.rate = rate;
        this.time = time;

        // time must be non-null, because Calendar.setTime dereferences it.
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        Calendar c2 = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
                && c.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            this.timeStr = sdf2.format(time);
        } else {
            this.timeStr = sdf.format(time);
        }
    }
    public DoubanShortItemClass(){}

    public DoubanShortItemClass(SCommantItem sCommantItem) {
        name = sCommantItem.getAuthor();
        content = sCommantItem.getContent();
        try{
             // Integer division by ten drops the last digit, so a score of 45 becomes 4 and 9
             // becomes 0; a null or non-numeric score falls back to 0.
             rate = Integer.parseInt(sCommantItem.getScore()) / 10;                        //评论的分数
        }catch(NumberFormatException e){
             rate = 0;
        }

        timeStr = sCommantItem.getDatetime();
    }
}
