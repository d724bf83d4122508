/*
 * Holds one item with url, title, content, a reply count, time and a display string for the time.
 * The five-argument constructor writes timeStr as HH:mm for a date on today's day and year in the
 * default time zone, and as yyyy-MM-dd otherwise. The TiebaItem constructor copies only the
 * description, title and url, leaving reply at 0 and time and timeStr null.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.mobel.midware.pojo.jsonparser.tieba.TiebaItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TiebaItemClass implements Serializable {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public String url;
    public String title;
    public String content;
    public int reply;
    public Date time;
    public String timeStr;

    public TiebaItemClass(String url, String title, String content, int reply, Date time) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.reply = reply;
        this.time = time;

        // time must be non-null, because Calendar.setTime dereferences it; c2 holds the current
        // moment for the comparison.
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
    public TiebaItemClass(){}
    public TiebaItemClass(TiebaItem src) {
        this.content = src.getDescription();
        this.title = src.getTitle();
        this.url = src.getUrl();
    }
}
