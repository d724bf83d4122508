/*
 * Holds one forum post entry: link, title, body, reply count and a display time string. The full
 * constructor shows "HH:mm" for today's posts and "yyyy-MM-dd" otherwise. The TiebaItem
 * constructor copies only the text fields.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.mobel.midware.pojo.jsonparser.tieba.TiebaItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TiebaInfoBean implements Serializable {

    /**
     * Static formatters, shared across all instances and using the default locale.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public String url;
    public String title;
    public String content;
    public int reply;
    public Date time;
    public String timeStr;

    public TiebaInfoBean(String url, String title, String content, int reply, Date time) {
        this.url = url;
        this.title = title;
        this.content = content;
        this.reply = reply;
        this.time = time;
        Calendar nowt = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTime(time);
        // Year and day-of-year are both compared, so only a post from today gets the time-only
        // form.
        if (nowt.get(Calendar.DAY_OF_YEAR) == t.get(Calendar.DAY_OF_YEAR) && nowt.get(Calendar.YEAR) == t.get(Calendar.YEAR)) {
            this.timeStr = sdf2.format(time);
        } else {
            this.timeStr = sdf.format(time);
        }

    }

    public TiebaInfoBean() {
    }

    /**
     * Only content, title and url are filled here. reply stays 0, and time and timeStr stay null.
     */
    public TiebaInfoBean(TiebaItem jsonParam) {
        this.content = jsonParam.getDescription();
        this.title = jsonParam.getTitle();
        this.url = jsonParam.getUrl();
    }
}
