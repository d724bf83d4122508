/*
 * A ViewPager whose paging by touch can be switched off through setCouldScroll; paging starts
 * enabled.
 */
package com.zenrevo.remote.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能够设置禁止滑动的viewpager
 */

public class WViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public WViewPager(Context context) {
        super(context);
    }

    public WViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is disabled, the && skips the pager's own handling entirely, so it neither
        // takes touches from its children nor starts a drag.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    public void setCouldScroll(boolean couldScroll) {
        this.scrollEnabled = couldScroll;
    }
}
