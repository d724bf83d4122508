/*
 * A RelativeLayout with the three usual constructors plus one setter that registers the layout as
 * the sliding panel's drag handle.
 */
package com.zenrevo.remote.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The play panel's content: the whole layout is the handle that drags the sliding panel.
 */
public class DragLayout extends RelativeLayout {

    private SlidingUpPanelLayout slidingPaneLayout;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handing this view to setDragView means drags that start anywhere on it move the panel. A
     * null argument throws, because setDragView is called on it.
     */
    public void setSlidingPaneLayout(SlidingUpPanelLayout slidingPaneLayout) {
        this.slidingPaneLayout = slidingPaneLayout;
        slidingPaneLayout.setDragView(this);
    }
}
