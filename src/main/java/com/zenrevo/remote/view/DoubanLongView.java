/*
 * Builds its four text rows in code, stacked top to bottom as title, text, reply count and time.
 * Each setter only replaces one row's text, so the caller formats the reply count and time as
 * strings.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One long review (Douban) or post (Tieba): title, text, reply count and time.
 */
public class DoubanLongView extends LinearLayout {
    private TextView title;
    private TextView content;
    private TextView reply;
    private TextView time;

    public DoubanLongView(Context context) {
        super(context);
        // Vertical, so the rows stack rather than sit side by side.
        setOrientation(VERTICAL);
        title = new TextView(context);
        content = new TextView(context);
        reply = new TextView(context);
        time = new TextView(context);
        addView(title);
        addView(content);
        addView(reply);
        addView(time);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setReply(String reply) {
        this.reply.setText(reply);
    }

    public void setTime(String time) {
        this.time.setText(time);
    }
}
