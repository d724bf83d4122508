/*
 * Image view whose measured size is the offered width by width*9/16, whatever its drawable or
 * height constraint.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ScreenGridPicView extends AppCompatImageView {


    public ScreenGridPicView(Context context) {
        this(context, null);
    }

    public ScreenGridPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenGridPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // keeps a 16:9 aspect ratio based on the given width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * 9 / 16);
        // The superclass measure is skipped entirely, so a 540 px width always yields a 303 px
        // height.
        setMeasuredDimension(width, height);
    }

}
