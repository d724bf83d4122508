/*
 * Wraps an activity's layout in a shared base layout that has a toolbar. setContentView(int)
 * inflates the base layout, inflates the given layout into its container, installs the base as the
 * content view, and then sets up the toolbar with an up button that calls onBackPressed. A
 * subclass that calls setUseBaseLayout(false) before setContentView gets its plain layout instead.
 * onContentChanged binds Butter Knife fields after each content change.
 */
package com.zenrevo.remote.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zenrevo.remote.R;

public class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FrameLayout containerLayout;
    private boolean useBaseLayout = true;
    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        if (useBaseLayout) {
            // The decor view is only the parent used for layout params; nothing is attached to it
            // here.
            ViewGroup content = (ViewGroup) getWindow().getDecorView();
            baseView = getLayoutInflater().inflate(R.layout.activity_normal_base, content, false);
            toolbar = (Toolbar) ButterKnife.findById(baseView, R.id.toolbar);
            containerLayout = (FrameLayout) ButterKnife.findById(baseView, R.id.base_container);
            // Goes through the View overload below, which needs the containerLayout and baseView
            // set just above.
            setContentView(getLayoutInflater().inflate(layoutResID, containerLayout, false));
        } else {
            super.setContentView(layoutResID);
        }
        // Runs in both branches; the default setupToolbar checks for a null toolbar, which the
        // plain-layout branch leaves unset.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        // containerLayout is only set by setContentView(int) with the base layout on; before that
        // it is null.
        containerLayout.addView(view);
        super.setContentView(baseView);
    }

    @Override
    public void onContentChanged() {
        // Binds on every content change, so fields are ready before setupToolbar runs inside
        // setContentView.
        ButterKnife.bind(this);
    }

    protected void setupToolbar() {
        if (useBaseLayout && toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setUseBaseLayout(boolean useBaseLayout) {
        this.useBaseLayout = useBaseLayout;
    }
}
