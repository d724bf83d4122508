/*
 * Turns raw touches into callbacks through a GestureDetector built in the constructor: a confirmed
 * single tap, a double tap, a long press, and a fling mapped to a direction code. onTouchEvent
 * feeds every event to the detector. The detector's listener reads the listener field on each
 * gesture, so setting or clearing it takes effect from the next gesture.
 */
package com.zenrevo.remote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch pad: a tap, a double tap, a long press, and a swipe in one of four directions
 * (1 = left, 2 = right, 3 = up, 4 = down) go to its listener.
 */
public class TouchPanelView extends View {

    public interface OnTouchPanelEventListener {
        void onMoved(int dir);

        void onDoubleTouched();

        void onLongTouched();

        void onTouched();
    }

    private OnTouchPanelEventListener listener;
    private final GestureDetector detector;

    public TouchPanelView(Context context) {
        this(context, null);
    }

    public TouchPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector, and so onTouchEvent, report it as
                // handled, so the view keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onTouched();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTouched();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongTouched();
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen; the fling is then left
                // unhandled.
                if (listener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis wins and a tie counts as vertical; screen y grows downward, so
                // dx -120 and dy 30 give 1 (left).
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onMoved(dx < 0 ? 1 : 2);
                } else {
                    listener.onMoved(dy < 0 ? 3 : 4);
                }
                return true;
            }
        });
    }

    public void setOnTouchPanelEventListener(OnTouchPanelEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
