/*
 * Builds its rows in code, stacked as author, time, star rating and text; the setters only fill
 * those rows, with the rating as a whole number of stars.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * One Douban short comment: author, time, rating (0 to 5 stars) and text.
 */
public class DoubanShortView extends LinearLayout {
    private TextView name;
    private TextView time;
    private RatingBar rate;
    private TextView content;

    public DoubanShortView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        name = new TextView(context);
        time = new TextView(context);
        rate = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        rate.setNumStars(5);
        // Indicator mode makes the stars display-only, so touches don't change the rating.
        rate.setIsIndicator(true);
        content = new TextView(context);
        addView(name);
        addView(time);
        // A wrap-content width keeps the bar to the five stars set above; a wider bar could show
        // more.
        addView(rate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content);
    }

    public void setName(String name) {
        this.name.setText(name);
    }

    public void setTime(String time) {
        this.time.setText(time);
    }

    public void setRate(int rate) {
        this.rate.setRating(rate);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }
}
