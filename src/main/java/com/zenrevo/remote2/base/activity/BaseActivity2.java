/*
 * Gives subclasses a switch for the base layout and a hook, initToolbar, that runs after the base
 * toolbar setup on every setContentView.
 */
package com.zenrevo.remote2.base.activity;

/**
 * Activity基类: NormalBaseActivity with a hook for activities whose layout brings its own toolbar.
 */
public class BaseActivity2 extends NormalBaseActivity {

    /**
     * true wraps the content in the base layout and its toolbar; false uses the layout as it is.
     * Must be called before setContentView.
     */
    protected void setDefaultToolbarStyle(boolean useDefault) {
        setUseBaseLayout(useDefault);
    }

    /**
     * Runs after each setContentView, once the views are bound; initToolbar follows.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        initToolbar();
    }

    /**
     * Does nothing here; subclasses override it to set up their own toolbar.
     */
    protected void initToolbar() {
    }
}
