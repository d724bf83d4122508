/*
 * An image view that forces its measured size to a fixed ratio read from its styleable attributes.
 * It derives one side from the other and passes both to the superclass as exact sizes.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenrevo.remote.R;

public class FlexRatioImageView extends AppCompatImageView {
	private int mRatioWidth;
	private int mRatioHeight;
	private boolean mWidthDriven;

	public FlexRatioImageView(Context context) {
		this(context, null);
	}

	public FlexRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlexRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexRatioImageView);
		try {
			// Indexes 0, 1 and 2 fill the ratio width, the ratio height and the flag. Without
			// attributes the view is square and the flag is true.
			mRatioWidth = a.getInteger(0, 1);
			mRatioHeight = a.getInteger(1, 1);
			mWidthDriven = a.getBoolean(2, true);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// When the flag is true the height spec drives: a 16:9 ratio with height 900 gives width
		// 1600. Otherwise width drives: width 1080 gives height 1080*9/16 = 607, since integer
		// division truncates.
		if (mWidthDriven) {
			width = height * mRatioWidth / mRatioHeight;
		} else {
			height = width * mRatioHeight / mRatioWidth;
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
