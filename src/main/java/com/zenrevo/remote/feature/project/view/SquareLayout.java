/*
 * RelativeLayout forced to a square whose side is half the screen width left after three gutters,
 * so two tiles fill a row regardless of parent constraints.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ScreenUtils;

public class SquareLayout extends RelativeLayout {

    /**
     * The three gutters come from styleable indices 0, 1 and 2 as pixel offsets, each defaulting
     * to 0.
     */
    private int gutterStart;
    private int gutterEnd;
    private int gutterMiddle;

    public SquareLayout(Context context) {
        this(context,null);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
        try {
            gutterStart = ta.getDimensionPixelOffset(0,0);
            gutterEnd =ta.getDimensionPixelOffset(1,0);
            gutterMiddle =ta.getDimensionPixelOffset(2,0);
        }finally {
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no gutters set on a 1080 px screen, the side is 540 px. Children are then measured
        // against that exact square.
        int size = (int) ((ScreenUtils.getScreenWidth(getContext()) - gutterStart - gutterEnd - gutterMiddle) / 2f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
