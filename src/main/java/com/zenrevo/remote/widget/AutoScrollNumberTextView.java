/*
 * setNumber stores the target, and startScroll animates an int from 0 to it, writing each value as
 * the text; the end listener then fires once. The number must be set before startScroll, since the
 * animator reads it when created.
 */
package com.zenrevo.remote.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts up from 0 to its number, then tells its listener.
 */
public class AutoScrollNumberTextView extends TextView {

    public interface OnScrollFinished {
        void onScrollFinished();
    }

    private int number;
    private OnScrollFinished onScrollFinishedListener;

    public AutoScrollNumberTextView(Context context) {
        super(context);
    }

    public AutoScrollNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOnScrollFinishedListener(OnScrollFinished listener) {
        this.onScrollFinishedListener = listener;
    }

    public void startScroll(int duration) {
        // With the default number of 0 the text shows 0, and the listener still fires at the end.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer here, so the text is its plain decimal form,
                // such as 42.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onScrollFinishedListener != null) {
                    onScrollFinishedListener.onScrollFinished();
                }
            }
        });
        animator.start();
    }
}
