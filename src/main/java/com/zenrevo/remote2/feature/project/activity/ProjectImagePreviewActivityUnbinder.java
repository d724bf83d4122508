/*
 * Binds ProjectImagePreviewActivity's pager and toolbar as required views of their exact types,
 * and wires the rotate button to onRotateClicked through a debouncing listener. unbind clears the
 * fields and the listener, and it may run only once.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

// Generated code from Butter Knife. Do not modify!
public class ProjectImagePreviewActivityUnbinder<T extends ProjectImagePreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The rotate button has no field on the activity, so it is kept here for unbind to detach its
   * listener.
   */
  private View rotateButton;

  public ProjectImagePreviewActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.preview, "field 'mViewPager'", ViewPager.class);
    target.mToolBar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // Only the click is bound for this id, and a missing view fails binding.
    View view = finder.findRequiredView(source, R.id.toolbar_rotate, "method 'onRotateClicked'");
    rotateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mToolBar = null;

    // Clearing the listener removes the button's reference to the activity.
    rotateButton.setOnClickListener(null);
    rotateButton = null;

    this.target = null;
  }
}
