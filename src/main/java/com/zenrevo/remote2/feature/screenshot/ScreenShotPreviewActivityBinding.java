/*
 * Finds the preview activity's toolbar, pager and right toolbar text by id, writes them into its
 * fields, and sends that text view's clicks to jumpToList. unbind clears the fields and detaches
 * the click listener, and it can succeed only once.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ScreenShotPreviewActivityBinding<T extends ScreenShotPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View clickableView;

  public ScreenShotPreviewActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.preview, "field 'mViewPager'", ViewPager.class);
    View view;
    // The single lookup serves both the field and the click method, so the view is found once and
    // then cast to TextView.
    clickableView = view = finder.findRequiredView(source, R.id.toolbar_right_text, "field 'mToolbarRightText' and method 'jumpToList'");
    target.mToolbarRightText = finder.castView(view, R.id.toolbar_right_text, "field 'mToolbarRightText'", TextView.class);
    // ButterKnife's debouncing listener keeps rapid repeated taps from calling jumpToList several
    // times in a row.
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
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
    clickableView.setOnClickListener(null);
    clickableView = null;

    this.target = null;
  }
}
