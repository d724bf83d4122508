/*
 * Builds a base layout with a toolbar and a content container during onCreate, before subclasses
 * set any content. getLayoutResId either supplies a layout that replaces the toolbar's children or
 * returns NO_LAYOUT, which hides the toolbar. onToolbarReady then lets subclasses configure it.
 * Both setContentView overloads place the view in the container and replace what was there, while
 * the base view stays the window content.
 */
package com.zenrevo.remote.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrevo.remote.R;

public class BaseToolbarActivity extends AppCompatActivity {

    /**
     * Value returned by the default getLayoutResId.
     */
    protected static final int NO_LAYOUT = -1;

    private View baseView;

    private Toolbar toolbar;
    private FrameLayout container;

    private void initBaseLayout() {
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        baseView = getLayoutInflater().inflate(R.layout.activity_base, content, false);
        toolbar = (Toolbar) baseView.findViewById(R.id.baseToolbar);
        container = (FrameLayout) baseView.findViewById(R.id.baseContainer);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        initBaseLayout();
        inflateContent();
        // Calls super directly, because the overrides here would put the view inside the container
        // rather than making it the window content.
        super.setContentView(baseView);
    }

    private void inflateContent() {
        int layoutResId = getLayoutResId();
        if (layoutResId == NO_LAYOUT) {
            toolbar.setVisibility(View.GONE);
        } else {
            // The toolbar serves only as the layout-params parent; the inflated view then replaces
            // every existing toolbar child.
            View contentView = getLayoutInflater().inflate(layoutResId, toolbar, false);
            toolbar.removeAllViews();
            toolbar.addView(contentView);
        }
        onToolbarReady(toolbar);
    }

    protected void onToolbarReady(Toolbar toolbar) {

    }

    protected int getLayoutResId() {
        return NO_LAYOUT;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, container, false));
    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }
}
