/*
 * A RelativeLayout fixed to a square whose side is half the screen width left after three XML
 * insets, ignoring the parent's measure specs. Its children are measured within that square.
 */
package com.zenrevo.remote2.feature.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ScreenUtils;

public class SquareLayout extends RelativeLayout {

    private int insetStart;
    private int insetEnd;
    private int insetBottom;

    public SquareLayout(Context context) {
        this(context, null);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
        try{
            // Indexes 0 to 2 are positions in the R.styleable.SquareLayout array, and each inset
            // defaults to 0.
            insetStart = t.getDimensionPixelOffset(0, 0);
            insetEnd = t.getDimensionPixelOffset(1, 0);
            insetBottom = t.getDimensionPixelOffset(2, 0);
        }finally {
            t.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) ((float)(ScreenUtils.getScreenWidth(getContext()) - insetStart - insetEnd - insetBottom) / 2);
        // Example: a 720 screen with insets 16, 16 and 8 gives (720-16-16-8)/2 = 340. Passing
        // EXACTLY specs to RelativeLayout.onMeasure makes the layout 340 by 340 and measures its
        // children inside it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
