/*
 * RelativeLayout that always takes a 16:9 shape from the width it is offered, ignoring the height
 * constraint.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomScreenRelativeLayout extends RelativeLayout {

    public CustomScreenRelativeLayout(Context context) {
        super(context, null);
    }

    public CustomScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // keeps a 16:9 aspect ratio based on the given width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * 9 / 16);
        // Children are measured against an exact width and height, e.g. 720 px wide gives 6480/16
        // = 405 px tall; the integer division truncates before Math.round sees the value.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Replaces whatever size the superclass recorded with the forced 16:9 pair.
        setMeasuredDimension(width, height);
    }

}
