/*
 * Binds the screenshot grid activity's toolbar, grid, capture view, multi-state view and three
 * toolbar text views by id through a ButterKnife Finder, and later clears them. The constructor
 * fills the target's fields. unbind nulls those fields and drops the target, so it may run only
 * once per binding.
 */
package com.zenrevo.remote.feature.screenshot;

import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.control.view.ScreenCapView;

public class ScreenShotGridActivity_Unbinder<T extends ScreenShotGridActivity> implements Unbinder {
  protected T target;

  public ScreenShotGridActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type.
    // The quoted text names the field in that error message.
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
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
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
