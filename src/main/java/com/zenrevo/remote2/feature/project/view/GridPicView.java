/*
 * An image view measured as a square whose side is the width its parent offers.
 */
package com.zenrevo.remote2.feature.project.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GridPicView extends AppCompatImageView {

    public GridPicView(Context context) {
        this(context, null);
    }

    public GridPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and super.onMeasure is skipped, so the drawable's own size
        // has no effect; for example, an offered width of 300 gives a 300 by 300 view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round((float)width);
        setMeasuredDimension(width,height);
    }
}
