/*
 * Optionally wraps content in activity_normal_base, whose toolbar becomes the support action bar
 * with an up arrow that calls onBackPressed. Wrapping is on by default and is decided at each
 * setContentView(int) call, so setUseBaseLayout must be called before that. Views are bound with
 * ButterKnife in onContentChanged, which the framework calls after each content change.
 */
package com.zenrevo.remote2.base.activity;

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

/**
 * Activity基类
 */
public class NormalBaseActivity extends AppCompatActivity {

    private FrameLayout container;
    private Toolbar toolbar;
    private View baseView;

    private boolean useBaseLayout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Each call inflates a fresh base, so a second call discards the earlier toolbar and
        // container.
        if (useBaseLayout) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            baseView = getLayoutInflater().inflate(R.layout.activity_normal_base, decorView, false);
            toolbar = ButterKnife.findById(baseView, R.id.toolbar);
            container = ButterKnife.findById(baseView, R.id.base_container);
            // Goes through setContentView(View) below, which adds the page to the container and
            // installs the base as content.
            setContentView(getLayoutInflater().inflate(layoutResID, container, false));
        } else {
            super.setContentView(layoutResID);
        }
        // Runs in both branches, but it only acts when the base layout is used and provides a
        // toolbar.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        // container is set only by the wrapping branch above. The view goes into it, and then the
        // whole base becomes the activity content.
        container.addView(view);
        super.setContentView(baseView);
    }


    @Override
    public void onContentChanged() {
        // Binding here covers every way content can be set; super is not called.
        ButterKnife.bind(this);
    }

    protected void setupToolbar() {
        if (useBaseLayout && toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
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
