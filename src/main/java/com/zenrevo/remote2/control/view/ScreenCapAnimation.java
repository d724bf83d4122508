/*
 * Sweeps a ScreenCapView's angle from its value at construction time to a target angle, setting
 * the angle and requesting a layout on every frame.
 */
package com.zenrevo.remote2.control.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScreenCapAnimation extends Animation {
    private float startAngle;
    private float endAngle;

    private ScreenCapView view;

    public ScreenCapAnimation(ScreenCapView view, int angle) {
        this.view = view;
        startAngle = this.view.getAngle();
        endAngle = angle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend of the two angles. For example, start 30, end 90 at time 0.5 gives 60 × 0.5
        // + 30 = 60.
        float newAngle = (endAngle - startAngle) * interpolatedTime + startAngle;
        view.setAngle(newAngle);
        view.requestLayout();
    }
}
