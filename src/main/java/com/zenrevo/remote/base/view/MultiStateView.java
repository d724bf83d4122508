/*
 * Adds no behaviour of its own. Each constructor passes straight to the remote2 MultiStateView, so
 * all state switching lives in the parent, and any change belongs there.
 */
package com.zenrevo.remote.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old-protocol screens' name for {@link com.zenrevo.remote2.base.view.MultiStateView}: content,
 * error, empty and loading views are its children, in that order.
 */
public class MultiStateView extends com.zenrevo.remote2.base.view.MultiStateView {

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
