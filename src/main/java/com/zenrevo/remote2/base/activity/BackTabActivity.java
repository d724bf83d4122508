/*
 * Sets a toolbar layout with left and right image and text actions around a title, and binds those
 * views when onToolbarReady runs. The left image triggers the same path as the system back key,
 * and the Up/home menu item finishes the activity directly. All five views go to subclasses
 * through onActionViewsBound, which is the hook for setting their text, icons and extra listeners.
 */
package com.zenrevo.remote2.base.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class BackTabActivity extends BaseActivity {

    private ImageView leftActionImageView;
    private ImageView rightActionImageView;
    private TextView  leftActionTv;
    private TextView  actionTitleTv;
    private TextView  rightActionTv;

    @Override protected int getToolbarLayoutId() {
        return R.layout.back_tab_layout;
    }

    @Override
    protected void onToolbarReady(final Toolbar mToolbar) {
        // Views are looked up inside the toolbar, so these ids must exist in back_tab_layout; a
        // missing one leaves a null field, and the listener setup below would then throw.
        leftActionImageView = (ImageView) mToolbar.findViewById(R.id.leftActionImageView);
        rightActionImageView = (ImageView) mToolbar.findViewById(R.id.rightActionImageView);
        leftActionTv = (TextView) mToolbar.findViewById(R.id.leftActionTv);
        actionTitleTv = (TextView) mToolbar.findViewById(R.id.actionTitleTv);
        rightActionTv = (TextView) mToolbar.findViewById(R.id.rightActionTv);

        leftActionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateToolbarContent();
            }
        });

        // Runs only after all five fields are assigned, so overrides can safely use every view
        // they receive.
        onActionViewsBound(leftActionImageView, leftActionTv, actionTitleTv, rightActionImageView, rightActionTv);
    }

    /**
     * 控件初始化回调，子类在回调中覆写初始化行为
     *
     * @param leftActionImageView the left of title bar
     * @param leftActionTv        the left of title bar
     * @param actionTitleTv       the title of title bar
     * @param rightActionImageView      the right of title bar
     * @param rightActionTv       the right of title bar
     */
    protected void onActionViewsBound(ImageView leftActionImageView, TextView leftActionTv, TextView actionTitleTv, ImageView rightActionImageView, TextView rightActionTv) {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        // Home finishes at once, without going through onBackPressed, so a subclass onBackPressed
        // override does not affect this item.
        if (item.getItemId() == android.R.id.home) {
            result = true;
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The left image routes through onBackPressed, so overriding that method changes what the back
     * icon does.
     */
    private void inflateToolbarContent() {
        onBackPressed();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the title keeps its space and the side actions do not
     * shift.
     */
    protected void initBaseView() {

        ((TextView) findViewById(R.id.actionTitleTv)).setVisibility(View.INVISIBLE);
    }
}
