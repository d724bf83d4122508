/*
 * An image view that measures itself as a square derived from the screen width and ignores the
 * size its parent offers. Item spacing and column count come from XML attributes, while the outer
 * paddings and grid spacing come from dimension resources.
 */
package com.zenrevo.remote2.feature.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote2.util.ScreenUtils;

public class GridImageView extends AppCompatImageView {

    private final static String TAG = GridImageView.class.getSimpleName();
    private int itemSpacing;
    private int columnCount;
    private int paddingLeft = ResourceUtils.getDimensionPixelSize2(R.dimen.photo_list_padding);
    private int gridSpacing = ResourceUtils.getDimensionPixelSize2(R.dimen.photo_grid_spacing);
    private int paddingRight = ResourceUtils.getDimensionPixelSize2(R.dimen.photo_list_padding);

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GridImageView);
        try{
            // Indexes 0 and 1 are positions within the R.styleable.GridImageView array, and each
            // value defaults to 0 when the attribute is not set.
            itemSpacing = t.getDimensionPixelOffset(0, 0);
            columnCount = t.getInt(1, 0);
        }finally {
            t.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080 screen with padding 16 on each side and grid spacing 8 gives
        // (1080-16-8-16)/2 = 520. With itemSpacing 4 and columnCount 2, gridWidth = (520-8)/2 =
        // 256, which is used for both width and height.
        int width = (int) ((float)(ScreenUtils.getScreenWidth(getContext()) - paddingLeft - gridSpacing - paddingRight) / 2);
        int gridWidth = (int) ((float)(width - itemSpacing * columnCount) / 2);
        Log.d(TAG ,"width:"+width+",gridWidth:"+gridWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY));
    }
}
