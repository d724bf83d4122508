/*
 * Holds one short comment entry: author name, body, rating and a display time string. The full
 * constructor formats the Date as "HH:mm" for today and "yyyy-MM-dd" for other days. The
 * SCommentItem constructor copies the datetime text and scales the item's score down to the
 * rating.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.remote.midware.pojo.jsonparser.douban.SCommentItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubanSCommentBean implements Serializable {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public String url;
    public String name;
    public String content;
    public int rate;
    public Date time;
    public String timeStr;

    public DoubanSCommentBean(String url, String name, String content, int rate, Date time) {
        this.url = url;
        this.name = name;
        this.content = content;
        this.rate = rate;
        this.time = time;
        Calendar nowt = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTime(time);
        // Both the year and the day-of-year must match the current date for the short time-only
        // form to be used.
        if (nowt.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR) && nowt.get(Calendar.YEAR) == t.get(Calendar.YEAR)) {
            timeStr = sdf2.format(time);
        } else {
            timeStr = sdf.format(time);
        }

    }

    public DoubanSCommentBean() {
    }

    /**
     * url and time are left unset on this path.
     */
    public DoubanSCommentBean(SCommentItem item) {
        name = item.getAuthor();
        content = item.getContent();
        try {
            // Integer division by 10 truncates the score. For example, "45" gives a rate of 4 and
            // "9" gives 0.
            rate = Integer.parseInt(item.getScore())/10;
        } catch (NumberFormatException e) {
            // A score that is not numeric text gives a rate of 0, so building the bean does not
            // fail.
            rate = 0;
        }
        timeStr = item.getDatetime();
    }
}
