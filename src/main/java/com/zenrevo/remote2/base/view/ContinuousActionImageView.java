/*
 * An image view that, while pressed, calls a listener at once and then again every interval
 * milliseconds until the finger lifts or the gesture is cancelled. A press posts a fresh
 * RepeatRunnable that reposts itself, and release removes it from the view's queue. The listener's
 * boolean is false only on the first call of each press.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContinuousActionImageView extends AppCompatImageView {

    private static final String TAG = ContinuousActionImageView.class.getSimpleName();

    private RepeatRunnable repeatRunnable;

    /**
     * Delay in milliseconds between repeats. It is read on every repost, so a change applies to a
     * press already in progress.
     */
    private long interval = 100;

    private OnActionDownListener actionDownListener;

    public interface OnActionDownListener {
        void onAction(View v, boolean repeat);
    }

    public ContinuousActionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContinuousActionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContinuousActionImageView(Context context) {
        this(context, null);
    }

    public void setOnActionDownListener(OnActionDownListener listener) {
        this.actionDownListener = listener;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRepeat();
                break;
            // Lifting or cancelling removes the pending repost, which ends the loop.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRepeat();
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, including the UP that
        // stops the repeats.
        return true;
    }

    private void startRepeat() {
        repeatRunnable = new RepeatRunnable();
        postDelayed(repeatRunnable, 0);
    }

    private void stopRepeat() {
        removeCallbacks(repeatRunnable);
    }

    private class RepeatRunnable implements Runnable {

        /**
         * With interval 100 and a hold of about 350 ms, the listener sees false at 0 ms, then true
         * at roughly 100, 200 and 300 ms.
         */
        private boolean started = false;

        @Override
        public void run() {
            if (actionDownListener != null) {
                actionDownListener.onAction(ContinuousActionImageView.this, started);
            }
            if (!started) {
                started = true;
            }
            postDelayed(this, interval);
        }
    }


}
