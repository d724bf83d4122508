/*
 * A BaseActivity that returns -1 in place of a toolbar layout resource id.
 */
package com.zenrevo.remote2.base.activity;

public class PlainActivity extends BaseActivity {
    @Override
    protected int getToolbarLayoutId() {
        return -1;
    }
}
