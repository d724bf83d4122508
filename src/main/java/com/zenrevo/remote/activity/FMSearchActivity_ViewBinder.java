/*
 * Binding entry point for FMSearchActivity: bind delegates to bindViews, which passes target,
 * finder and source to FMSearchActivityUnbinder and returns it as the Unbinder.
 */
package com.zenrevo.remote.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FMSearchActivity_ViewBinder implements ViewBinder<FMSearchActivity> {
  @Override public Unbinder bind(Finder finder, FMSearchActivity target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, FMSearchActivity target, Object source) {
    return new FMSearchActivityUnbinder<>(target, finder, source);
  }
}
