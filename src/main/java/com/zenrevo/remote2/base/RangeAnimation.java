/*
 * Animation that changes nothing on the Transformation. On each frame it only reports, to an
 * optional listener, a value interpolated linearly between from and to.
 */
package com.zenrevo.remote2.base;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RangeAnimation extends Animation {

    private float from, to;
    private UpdateListener listener;

    public RangeAnimation(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolateTime, Transformation t) {
        // interpolateTime has already passed through the animation's interpolator; for example
        // from 0, to 200 and time 0.25 give an offset of 50.
        float offset = from + (to - from) * interpolateTime;
        if (listener != null) {
            listener.onUpdate(interpolateTime, offset);
        }
    }

    public interface UpdateListener {
        void onUpdate(float interpolateTime, float changeValue);
    }
}
