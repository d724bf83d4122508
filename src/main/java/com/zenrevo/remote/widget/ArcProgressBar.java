/*
 * Draws the background bitmap scaled to the view, then clips to a pie wedge from the centre and
 * draws the foreground bitmap through it. The wedge's sweep comes from progress over max, so
 * smoothFlyTo drives the fill by animating progress and redrawing each frame.
 */
package com.zenrevo.remote.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: the background bitmap, and over it the foreground bitmap shown along an arc as far as the
 * progress goes (from the bottom left, clockwise, 270 degrees at most).
 */
public class ArcProgressBar extends View {

    /**
     * Canvas angles grow clockwise from the right-hand side, so 135 degrees is the bottom left.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int max = 100;
    private float progress;
    private Bitmap progressBackground;
    private Bitmap progressForeground;
    private final Path clip = new Path();

    public ArcProgressBar(Context context) {
        super(context);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No redraw here; a new max shows from the next draw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgressBackground(Bitmap bitmap) {
        this.progressBackground = bitmap;
        invalidate();
    }

    public void setProgressForeground(Bitmap bitmap) {
        this.progressForeground = bitmap;
        invalidate();
    }

    /** Moves the progress from 0 to the given value over duration milliseconds. */
    public void smoothFlyTo(int duration, int value) {
        // Always starts from 0, so a second call restarts the fill from empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        if (progressBackground != null) {
            canvas.drawBitmap(progressBackground, null, dst, null);
        }
        // A max of 0 or less skips the foreground, so the sweep never divides by zero.
        if (progressForeground != null && max > 0) {
            // Progress above max is capped. With max 100 and progress 50 the sweep is 135 degrees,
            // ending at 270, the top.
            float sweep = SWEEP_ANGLE * Math.min(progress, max) / max;
            clip.reset();
            clip.moveTo(getWidth() / 2f, getHeight() / 2f);
            clip.arcTo(new RectF(dst), START_ANGLE, sweep);
            clip.close();
            // Saving and restoring keeps the clip from reaching later drawing.
            canvas.save();
            canvas.clipPath(clip);
            canvas.drawBitmap(progressForeground, null, dst, null);
            canvas.restore();
        }
    }
}
