/*
 * startAnim runs a repeating two-second animator from 0 to 1 that sets phase and redraws; onDraw
 * turns phase into three evenly spaced growing discs. stopAnim cancels the animator, and while it
 * is null onDraw draws nothing, so the view stays blank until started.
 */
package com.zenrevo.remote.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The searching animation: circles that grow out from a centre point (horizontally centred, the
 * given offset above the bottom) and fade as they grow.
 */
public class ScanCircleView extends View {

    private static final int CIRCLES = 3;

    private float bottomOffsetY;
    private float phase;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanCircleView(Context context) {
        super(context);
    }

    public ScanCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomOffsetY(float bottomOffsetY) {
        this.bottomOffsetY = bottomOffsetY;
        invalidate();
    }

    public void startAnim() {
        // Stopping first keeps at most one animator running; the repeat never ends on its own
        // otherwise.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() - bottomOffsetY;
        // The largest radius is the longer side, so a full-grown circle reaches past the view.
        float maxRadius = Math.max(getWidth(), getHeight());
        for (int i = 0; i < CIRCLES; i++) {
            // Circle i runs i/3 ahead and wraps past 1; at phase 0.5 the fractions are 0.5, about
            // 0.83 and about 0.17.
            float f = (phase + (float) i / CIRCLES) % 1f;
            // Alpha falls from half opaque to zero as the circle grows, giving 63 at fraction 0.5.
            paint.setColor(Color.argb((int) (255 * (1 - f) * 0.5f), 255, 255, 255));
            canvas.drawCircle(cx, cy, f * maxRadius, paint);
        }
    }
}
