/*
 * Finds the screenshot grid activity's toolbar, grid, capture view, multi-state view and three
 * toolbar text views by id and writes each one directly into the activity's fields. unbind sets
 * those fields back to null. All lookups happen in the constructor, so the views must already be
 * in the source hierarchy when it runs, and unbind can succeed only once.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.control.view.ScreenCapView;

public class ScreenShotGridActivityBinding<T extends ScreenShotGridActivity> implements Unbinder {
  protected T target;

  public ScreenShotGridActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws, naming the field, if the id is absent or the
    // view has another type, so a constructed binding never leaves one of these fields null.
    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.grid_screen, "field 'gridView'", GridView.class);
    target.mScreenCapView = finder.findRequiredViewAsType(source, R.id.cb_screenshot, "field 'mScreenCapView'", ScreenCapView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.toolBarRightTextView = finder.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolBarRightTextView'", TextView.class);
    target.toolBarLeftTextView = finder.findRequiredViewAsType(source, R.id.toolbar_left_text, "field 'toolBarLeftTextView'", TextView.class);
    target.toolBarCountTextView = finder.findRequiredViewAsType(source, R.id.toolbar_select_count, "field 'toolBarCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.gridView = null;
    target.mScreenCapView = null;
    target.mMultiStateView = null;
    target.toolBarRightTextView = null;
    target.toolBarLeftTextView = null;
    target.toolBarCountTextView = null;

    this.target = null;
  }
}
