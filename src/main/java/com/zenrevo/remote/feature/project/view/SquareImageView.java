/*
 * Square image view whose side is half the screen width left after three gutters read from layout
 * attributes, so two images fill a row. The parent's measure spec is ignored.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ScreenUtils;

public class SquareImageView extends AppCompatImageView {

    /**
     * The three gutters come from styleable indices 0, 1 and 2 as pixel offsets, each defaulting
     * to 0.
     */
    private int gutterStart;
    private int gutterEnd;
    private int gutterMiddle;

    public SquareImageView(Context context) {
        this(context,null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        try {
            gutterStart = ta.getDimensionPixelOffset(0,0);
            gutterEnd = ta.getDimensionPixelOffset(1,0);
            gutterMiddle = ta.getDimensionPixelOffset(2,0);
        }finally {
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080 px screen with gutters of 16, 16 and 8 gives (1080 - 40) / 2 = 520
        // px, used for both sides.
        int size = (int) ((ScreenUtils.getScreenWidth(getContext()) - gutterStart - gutterEnd - gutterMiddle) / 2f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
