/*
 * Image view that always takes the full width its parent offers and derives its own height as a
 * 16:9 ratio of that width, ignoring the height constraint it is given.
 */
package com.zenrevo.remote.feature.screenshot.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ScreenGridPicView extends AppCompatImageView {
    public ScreenGridPicView(Context context) {
        this(context,null);
    }

    public ScreenGridPicView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public ScreenGridPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is read, not its mode. With 1080 px the height is
        // 1080*9/16 in integer arithmetic, which gives 607.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        //这里直接用16:9
        int height = Math.round(width * 9 / 16);
        setMeasuredDimension(width, height);//执行这一句，来存储测量宽高。
    }
}
