/*
 * Entry point ButterKnife uses for the menu fragment: bind casts the target and returns an
 * unbinder that has already wired the click handlers.
 */
package com.zenrevo.remote2.feature.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FuncMainFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // A target that is not a FuncMainFragment fails here with ClassCastException.
    return createUnbinder(finder, (FuncMainFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, FuncMainFragment target, Object source) {
    return new FuncMainFragmentUnbinder<>(target, finder, source);
  }
}
