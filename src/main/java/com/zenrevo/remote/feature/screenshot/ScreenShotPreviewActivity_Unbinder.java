/*
 * Binds the preview activity's toolbar, view pager and right toolbar text view through a
 * ButterKnife Finder, and routes that text view's clicks to the activity's jumpToList. unbind
 * clears the fields, removes the click listener and drops the target, so it may run only once per
 * binding.
 */
package com.zenrevo.remote.feature.screenshot;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ScreenShotPreviewActivity_Unbinder<T extends ScreenShotPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set on this view.
   */
  private View clickTargetView;

  public ScreenShotPreviewActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.preview, "field 'mViewPager'", ViewPager.class);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_right_text, "field 'mToolbarRightText' and method 'jumpToList'");
    target.mToolbarRightText = finder.castView(view, R.id.toolbar_right_text, "field 'mToolbarRightText'", TextView.class);
    clickTargetView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive right after one
    // was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jumpToList();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mViewPager = null;
    target.mToolbarRightText = null;

    // Removing the listener frees the anonymous class, which holds target, from the view.
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;

    this.target = null;
  }
}
