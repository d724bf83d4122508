/*
 * ListView that can host a SectionIndexOverlay in place of the platform fast scroller. Turning
 * fast scroll on creates the overlay, and turning it off releases and drops it. While the overlay
 * exists, draw, touch, adapter and size changes are all forwarded to it. The overlay gets first
 * claim on touches, so a drag on its strip jumps through sections instead of scrolling the list.
 */
package com.zenrevo.remote.feature.project.view;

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
    private SectionIndexOverlay sectionOverlay = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        if (this.fastScrollEnabled) {
            if (sectionOverlay == null) {
                sectionOverlay = new SectionIndexOverlay(getContext(), this);
                // Bounds can be set here only once the view has been laid out; otherwise
                // onSizeChanged supplies them later.
                if (getWidth() > 0 && getHeight() > 0) {
                    sectionOverlay.setBounds(getWidth(), getHeight(), 0, 0);
                }
            }
        } else {
            if (sectionOverlay != null) {
                sectionOverlay.release();
                sectionOverlay = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlay is painted after the list content so its labels and bubble sit on top.
        super.draw(canvas);
        if (sectionOverlay != null) {
            sectionOverlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("onTouchEvent", ev.getX() + "," + ev.getY());
        // When the overlay consumes the event, neither the gesture detector nor the list sees it.
        if (sectionOverlay != null && sectionOverlay.handleTouch(ev)) {
            return true;
        }
        // Created lazily on the first touch; its only job is to report flings to the overlay.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (sectionOverlay != null) {
                        sectionOverlay.onFling();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("onInterceptTouchEvent", ev.getX() + "," + ev.getY());
        // Taking events that land on the strip keeps child rows from claiming a drag meant for the
        // index.
        return (sectionOverlay != null && sectionOverlay.containsPoint(ev.getX(), ev.getY()))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The overlay reads its sections from the adapter, so it must be updated whenever the
        // adapter changes.
        if (sectionOverlay != null) {
            sectionOverlay.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sectionOverlay != null) {
            sectionOverlay.setBounds(w, h, oldw, oldh);
        }
    }
}
