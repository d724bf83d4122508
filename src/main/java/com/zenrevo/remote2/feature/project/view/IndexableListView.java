/*
 * A ListView that passes drawing, touches, adapter changes and size changes on to an optional
 * FastScroller. The scroller is created when fast scrolling is switched on and dropped when it is
 * switched off. Touches reach the scroller first; any it does not consume go to a lazily built
 * gesture detector, where a fling shows the scroller, and then to normal list handling. Touches
 * inside the scroller's area are intercepted, so child rows do not receive them.
 */
package com.zenrevo.remote2.feature.project.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled = false;
    private FastScroller fastScroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super is not called, so only the flag and the custom scroller change here.
        this.fastScrollEnabled = enabled;

        if (fastScrollEnabled) {
            if (null == fastScroller) {
                fastScroller = new FastScroller(getContext(), this);
            }
        } else {
            if (null != fastScroller) {
                // The scroller is hidden before being dropped; enabling again builds a new one.
                fastScroller.hide();
                fastScroller = null;
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The scroller is drawn after the list so it appears on top of the rows.
        super.draw(canvas);
        if (null != fastScroller) {
            fastScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("onTouchEvent", ev.getX() + "," + ev.getY());
        boolean handled = false;
        if (null != fastScroller) {
            if (fastScroller.onTouchEvent(ev)) {
                handled = true;
            }
        }

        if (!handled) {
            if (null == gestureDetector) {
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (null != fastScroller) {
                            fastScroller.show();
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }
            // The detector sees each event before the list does, so a fling can show the scroller.
            // Its return value is ignored, and the list's own result decides handled.
            gestureDetector.onTouchEvent(ev);
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("onInterceptTouchEvent", ev.getX() + "," + ev.getY());
        // Returning true for points inside the scroller takes the gesture away from child views,
        // so a drag that starts there is delivered to onTouchEvent.
        return (null != fastScroller && fastScroller.contains(ev.getX(), ev.getY())) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (null != fastScroller) {
            // Only a scroller that already exists receives the adapter, so fast scrolling needs to
            // be enabled before setAdapter for a new scroller to get it.
            fastScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != fastScroller) {
            // The scroller receives the new and old list sizes; without a scroller, the change
            // reaches only ListView.
            fastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
