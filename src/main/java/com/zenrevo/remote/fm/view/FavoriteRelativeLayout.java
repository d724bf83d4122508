/*
 * Slides its content sideways with a Scroller. reveal and hide animate, while resetScroll and
 * scrollToRevealed jump at once. Each animation step is applied in computeScroll.
 */
package com.zenrevo.remote.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zenrevo.remote.R;

/**
 * A favourites row whose check box sits left of the visible area; in edit mode the row slides
 * right to reveal it.
 */
public class FavoriteRelativeLayout extends RelativeLayout {

    private static final int DURATION = 300;

    private final Scroller scroller;

    public FavoriteRelativeLayout(Context context) {
        this(context, null);
    }

    public FavoriteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * A negative scrollX shifts the content right, so a 120 px checkbox gives -120. A missing or
     * unmeasured checkbox gives 0, and revealing then does nothing.
     */
    private int revealedScrollX() {
        View checkBox = findViewById(R.id.fm_favorite_item_checkbox);
        return checkBox == null ? 0 : -checkBox.getWidth();
    }

    public void resetScroll() {
        // Stops any running animation first; otherwise computeScroll would move the row back on
        // the next frame.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    public void scrollToRevealed() {
        scroller.forceFinished(true);
        scrollTo(revealedScrollX(), 0);
    }

    public void reveal() {
        smoothScrollTo(revealedScrollX());
    }

    public void hide() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Moves by the difference from the current offset over 300 ms, so hiding from -120 gives
        // dx 120.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Requests another frame so steps keep running until the Scroller finishes.
            postInvalidate();
        }
    }
}
