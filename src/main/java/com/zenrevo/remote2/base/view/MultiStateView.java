package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrevo.remote.R;

/**
 * Shows one of four views: the content (the child declared in the layout), an error view, an empty
 * view or a loading view. The last three are layouts named by msv_errorView, msv_emptyView and
 * msv_loadingView; msv_viewState is the state shown first (content by default).
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        try {
            errorView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1));
            emptyView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1));
            loadingView = inflateState(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1));
            viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        } finally {
            a.recycle();
        }
        addStateView(errorView);
        addStateView(emptyView);
        addStateView(loadingView);
    }

    private View inflateState(LayoutInflater inflater, int layoutId) {
        if (layoutId == -1) {
            return null;
        }
        return inflater.inflate(layoutId, this, false);
    }

    private void addStateView(View view) {
        if (view != null) {
            addView(view);
        }
    }

    /**
     * The content view is the child that is none of the state views.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child != errorView && child != emptyView && child != loadingView) {
            contentView = child;
        }
        super.addView(child, index, params);
        updateViews();
    }

    /**
     * Returns the view of the given state, or null when the layout gives none.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_LOADING:
                return loadingView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state != viewState) {
            viewState = state;
            updateViews();
        }
    }

    private void updateViews() {
        show(contentView, VIEW_STATE_CONTENT);
        show(errorView, VIEW_STATE_ERROR);
        show(emptyView, VIEW_STATE_EMPTY);
        show(loadingView, VIEW_STATE_LOADING);
    }

    private void show(View view, int state) {
        if (view != null) {
            view.setVisibility(viewState == state ? View.VISIBLE : View.GONE);
        }
    }
}
