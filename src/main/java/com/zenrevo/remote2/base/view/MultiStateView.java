/*
 * The viewState field picks which child is visible. updateViews shows that child and hides the
 * rest, once after inflation and again on each change of state.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of four views, given in the layout as its children in this order: content, error,
 * empty, loading. The state code is the child's index; the content shows first.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A setViewState before inflation finds no children yet, so this pass applies whatever
        // state was set by then.
        updateViews();
    }

    /**
     * Returns the view of the given state, or null when the layout gives none.
     */
    public View getView(int state) {
        return state >= 0 && state < getChildCount() ? getChildAt(state) : null;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        // Setting the current state again does nothing.
        if (state != viewState) {
            viewState = state;
            updateViews();
        }
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            // A state outside 0 to childCount-1 hides every child: with four children,
            // setViewState(5) shows nothing.
            getChildAt(i).setVisibility(i == viewState ? View.VISIBLE : View.GONE);
        }
    }
}
