/*
 * Entry point ButterKnife uses to bind a FuncMainFragment; it only creates the unbinder, whose
 * constructor does all lookups and wiring.
 */
package com.zenrevo.remote.feature.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FuncMainFragment_ViewBinder implements ViewBinder<FuncMainFragment> {
  @Override
  public Unbinder bind(Finder finder, FuncMainFragment target, Object source) {
    return new FuncMainFragmentUnbinder<>(target, finder, source);
  }
}
