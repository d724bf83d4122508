/*
 * Draws its bar after the child tabs, using the page index and fraction reported by the pager's
 * scroll callback.
 */
package com.zenrevo.remote.fm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenrevo.remote.R;

/**
 * A bar under a row of tabs that marks the tab of the pager's current page and follows the pager
 * while it scrolls. The bar is one tab wide: the view's width divided by the visible tab count, or
 * by the pager's page count when none is set.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int visibleTabCount;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.red_line));
        // A LinearLayout is flagged as drawing nothing of its own; clearing that flag keeps its
        // own drawing enabled.
        setWillNotDraw(false);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
        invalidate();
    }

    /**
     * Selects the starting page and sets position with zero offset, so the bar is in place before
     * the first scroll callback arrives.
     */
    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    private int tabCount() {
        if (visibleTabCount > 0) {
            return visibleTabCount;
        }
        int pages = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Never less than 1, so the width is never divided by zero pages. With no pager and no
        // count set, the bar spans the whole view.
        return Math.max(pages, 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // For example, a 1080 px view with 3 tabs gives 360 px, and position 1 at offset 0.5 puts
        // the bar from 540 to 900.
        float tabWidth = (float) getWidth() / tabCount();
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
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
