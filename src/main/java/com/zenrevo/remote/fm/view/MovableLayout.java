/*
 * A RelativeLayout with only the standard constructors and no behaviour of its own. The
 * two-argument constructor is the one XML inflation calls, so the view can be declared in layouts.
 */
package com.zenrevo.remote.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A part of the play panel that the activity moves with layout() while the panel slides.
 */
public class MovableLayout extends RelativeLayout {

    public MovableLayout(Context context) {
        super(context);
    }

    public MovableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
