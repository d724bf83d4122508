/*
 * Holds one long comment entry (url, title, content, a reply number, time) with a display string
 * for the time. The five-argument constructor formats timeStr from the Date, comparing day of year
 * and year in the default time zone. A time of 09:05 today shows as 09:05, while the same time on
 * another day shows its yyyy-MM-dd date. The LCommentItem constructor instead copies the source's
 * datetime string and leaves time null.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.remote.midware.pojo.jsonparser.douban.LCommentItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubanLongItemClass {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public String timeStr;
    public String url;
    public String title;
    public String content;
    public int reply;
    public Date time;

    public DoubanLongItemClass(String url, String title, String content, int reply, Date time) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.reply = reply;
        this.time = time;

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
    public DoubanLongItemClass(){}

    public DoubanLongItemClass( LCommentItem lComment) {
        url = lComment.getUrl();
        title = lComment.getTitle();
        content = lComment.getContent();
        // reply receives the parsed score; a null or non-numeric score makes parseInt throw
        // NumberFormatException out of the constructor.
        reply = Integer.parseInt(lComment.getScore());
        timeStr = lComment.getDatetime();
    }
}
