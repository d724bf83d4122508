/*
 * Image view that makes itself square, taking its height from the width the parent's measure spec
 * offers.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GridPicView extends AppCompatImageView {

    public GridPicView(Context context) {
        this(context,null);
    }

    public GridPicView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public GridPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rounding an int width returns the same value, so the height always equals the width, and
        // the drawable's own size is never consulted.
        setMeasuredDimension(width, Math.round(width));
    }
}
