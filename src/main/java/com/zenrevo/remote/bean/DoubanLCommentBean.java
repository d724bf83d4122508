/*
 * Holds one long comment entry: link, title, body, reply count and a display time string. The full
 * constructor formats the Date as "HH:mm" when it falls on today's calendar date and as
 * "yyyy-MM-dd" otherwise. The LCommentItem constructor instead copies the item's datetime text
 * as-is.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.remote.midware.pojo.jsonparser.douban.LCommentItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubanLCommentBean implements Serializable {

    /**
     * Formatters are static, so every instance shares them. Both use the device's default locale.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public String url;
    public String title;
    public String content;
    public int reply;
    public Date time;
    public String timeStr;

    public DoubanLCommentBean(String url, String title, String content, int reply, Date time) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.reply = reply;
        this.time = time;
        Calendar nowt = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTime(time);
        // Day-of-year and year must both match. Checking the day alone would show a comment from
        // the same date last year as a bare time.
        if (nowt.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR) && nowt.get(Calendar.YEAR) == t.get(Calendar.YEAR)) {
            timeStr = sdf2.format(time);
        } else {
            timeStr = sdf.format(time);
        }

    }

    public DoubanLCommentBean() {
    }

    public DoubanLCommentBean(LCommentItem item) {
        url= item.getUrl();
        title=item.getTitle();
        content = item.getContent();
        // The score text is parsed into reply with no fallback, so a non-numeric or null score
        // throws NumberFormatException out of this constructor.
        reply = Integer.parseInt(item.getScore());
        // time stays null on this path. Only timeStr carries the date.
        timeStr = item.getDatetime();
    }
}
