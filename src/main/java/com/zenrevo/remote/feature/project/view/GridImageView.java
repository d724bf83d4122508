/*
 * Square image view whose side comes from the screen width instead of the space the parent offers,
 * so every cell in a two-column photo grid gets the same size. List padding and grid spacing come
 * from dimension resources. Cell padding and column count come from layout attributes. onMeasure
 * combines them into one exact size for both sides.
 */
package com.zenrevo.remote.feature.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote2.util.ScreenUtils;

public class GridImageView extends AppCompatImageView {
    private static final String TAG = GridImageView.class.getSimpleName();

    private int paddingStart =
        ResourceUtils.getDimensionPixelSize(R.dimen.photo_list_padding);
    private int spacing =
        ResourceUtils.getDimensionPixelSize(R.dimen.photo_grid_spacing);
    private int paddingEnd =
        ResourceUtils.getDimensionPixelSize(R.dimen.photo_list_padding);

    /**
     * Read from styleable index 0 as a pixel offset, defaulting to 0.
     */
    private int cellPadding;
    /**
     * Read from styleable index 1 as an int, defaulting to 0, so without the attribute no cell
     * padding is subtracted.
     */
    private int columnCount;

    public GridImageView(Context context) {
        this(context,null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs ,defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridImageView);
        try {
            cellPadding = ta.getDimensionPixelOffset(0, 0);
            columnCount = ta.getInt(1, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Half the width left after both list paddings and the gap between the two columns. For
        // example, a 1080 px screen with 16 px paddings and 8 px spacing gives (1080 - 16 - 8 -
        // 16) / 2 = 520.
        int photoWidth =
            (int) ((ScreenUtils.getScreenWidth(getContext()) - paddingStart
                - spacing - paddingEnd)
                / 2f);
        // Continuing the example, with cellPadding 10 and columnCount 3 the side is (520 - 30) / 2
        // = 245 px, used for both width and height.
        int size = (int) ((photoWidth-cellPadding*columnCount) / 2f);
        Log.d(TAG, "width:" + photoWidth + ",gridWidth:" + size);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
