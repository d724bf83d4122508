package com.zenrevo.remote2.fm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenrevo.remote.R;

/**
 * A row of tabs with a line under the tab of the pager's current page; the line follows the
 * pager while it scrolls.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int LINE_HEIGHT_DP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int visibleTabCount;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.red_line));
        setWillNotDraw(false);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    private int tabCount() {
        return visibleTabCount > 0 ? visibleTabCount : Math.max(getChildCount(), 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float tabWidth = (float) getWidth() / tabCount();
        float left = (position + offset) * tabWidth;
        float lineHeight = LINE_HEIGHT_DP * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
