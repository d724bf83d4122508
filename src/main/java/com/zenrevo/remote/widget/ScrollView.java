/*
 * Overrides the scroll-change hook to pass the new vertical offset to one listener; a later
 * setOnScrollListener replaces the earlier one.
 */
package com.zenrevo.remote.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ScrollView that reports its vertical scroll position to a listener.
 */
public class ScrollView extends android.widget.ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new top offset in pixels; the hook also runs for scrolls made in code, not
            // only for drags.
            onScrollListener.onScroll(t);
        }
    }
}
