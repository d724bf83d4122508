/*
 * Wraps every subclass layout in activity_base, which holds a toolbar and a FrameLayout container.
 * onCreate inflates that base, fills or hides the toolbar according to getToolbarLayoutId, calls
 * the onToolbarReady hook, and then installs the base as the real content. After that, the
 * overridden setContentView methods only swap the container's child. Subclasses must call
 * setContentView after super.onCreate, because container is null before then.
 */
package com.zenrevo.remote2.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrevo.remote.R;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
    protected static final int NO_LAYOUT = -1;
    private FrameLayout container;
    private Toolbar toolbar;
    private View baseView;

    private void initBaseView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // decorView is passed only so layout params resolve; the view is attached later, in
        // onCreate.
        baseView = getLayoutInflater().inflate(R.layout.activity_base, decorView, false);
        toolbar = (Toolbar) baseView.findViewById(R.id.baseToolbar);
        container = (FrameLayout) baseView.findViewById(R.id.baseContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so the layouts have to paint their own.
        getWindow().setBackgroundDrawable(null);
        initBaseView();
        inflateToolbarContent();
        // super is used because this class's own setContentView(View) would try to put the base
        // inside its own container.
        super.setContentView(baseView);
    }


    private void inflateToolbarContent() {
        int toolbarLayoutId = getToolbarLayoutId();
        // The default NO_LAYOUT hides the toolbar, and onToolbarReady is still called in both
        // cases.
        if (toolbarLayoutId == NO_LAYOUT) {
            toolbar.setVisibility(View.GONE);
        } else {
            View toolbarContent = getLayoutInflater().inflate(toolbarLayoutId, toolbar, false);
            // Clears the toolbar's existing children, so only the subclass content remains.
            toolbar.removeAllViews();
            toolbar.addView(toolbarContent);
        }
        onToolbarReady(toolbar);
    }

    protected void onToolbarReady(Toolbar toolbar) {
    }

    protected int getToolbarLayoutId() {
        return NO_LAYOUT;
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        final LayoutInflater inflater = getLayoutInflater();
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    @Override
    public void setContentView(View view) {
        // Removes any previous content, so repeated calls replace the view instead of stacking
        // views.
        container.removeAllViews();
        container.addView(view);
    }
}
