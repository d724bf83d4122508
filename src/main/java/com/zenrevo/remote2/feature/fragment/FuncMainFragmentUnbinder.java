/*
 * Connects four items in the menu fragment's layout to its click methods, and later removes those
 * connections. The constructor looks up each item by ID and keeps the view so that unbind can
 * clear its listener. Each listener is a DebouncingOnClickListener, which ignores repeat clicks
 * until the main thread re-enables clicks, so a quick double tap starts only one activity.
 */
package com.zenrevo.remote2.feature.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class FuncMainFragmentUnbinder<T extends FuncMainFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  private View screenshotView;

  private View projectView;

  private View fmView;

  private View moreView;

  public FuncMainFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing, and the description string names the handler
    // in that error.
    view = finder.findRequiredView(source, R.id.setting_base_item_screenshot, "method 'Screenshot'");
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Screenshot();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_project, "method 'project'");
    projectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.project();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_fm, "method 'fm'");
    fmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fm();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_more, "method 'more'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.more();
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    screenshotView.setOnClickListener(null);
    screenshotView = null;
    projectView.setOnClickListener(null);
    projectView = null;
    fmView.setOnClickListener(null);
    fmView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    this.target = null;
  }
}
