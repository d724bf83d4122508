/*
 * Connects FuncMainFragment's four click methods to views found in the given source and undoes
 * that on unbind. Each view is kept in a field so unbind can clear its listener. The target
 * reference marks whether the bindings are still live, and unbind may run only once.
 */
package com.zenrevo.remote.feature.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class FuncMainFragmentUnbinder<T extends FuncMainFragment> implements Unbinder {
  protected T target;

  private View screenshotView;

  private View projectView;

  private View fmView;

  private View moreView;

  /**
   * Each lookup fails with an error naming the method if the id is absent from the source.
   */
  public FuncMainFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.setting_base_item_screenshot, "method 'Screenshot'");
    screenshotView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Screenshot();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_project, "method 'project'");
    projectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.project();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_fm, "method 'fm'");
    fmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fm();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_base_item_more, "method 'more'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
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
