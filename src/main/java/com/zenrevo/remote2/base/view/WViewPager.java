/*
 * Pager whose swiping can be switched off at run time. While the flag is false both touch hooks
 * return false without reaching the pager's own handling, so it neither takes touches from its
 * pages nor turns drags into page changes. Scrolling is on by default.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制滚动的ViewPager
 * 重写 onInterceptTouchEvent和onTouchEvent方法
 * 以便可以禁止滚动
 */
public class WViewPager extends ViewPager {
    private boolean couldScroll=true;
    public WViewPager(Context context) {
        super(context);
    }

    public WViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return couldScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return couldScroll && super.onTouchEvent(ev);

    }

    public void setCouldScroll(boolean couldScroll) {
        this.couldScroll = couldScroll;
    }
}
