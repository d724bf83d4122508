/*
 * Builds a single text row with fixed title text in code; nothing sets or changes it later.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row above the Tieba posts.
 */
public class TiebaTitleView extends LinearLayout {

    public TiebaTitleView(Context context) {
        super(context);
        TextView title = new TextView(context);
        title.setText("Tieba");
        addView(title);
    }
}
