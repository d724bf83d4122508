/*
 * Binds an FMSearchActivity by passing the target, finder and source to a new
 * FMSearchActivityBinder, which is returned as the Unbinder. bind only delegates to bindActivity.
 */
package com.zenrevo.remote.fm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FMSearchActivity_ViewBinder implements ViewBinder<FMSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, FMSearchActivity target, Object source) {
    return bindActivity(finder, target, source);
  }
  public Unbinder bindActivity(Finder finder, FMSearchActivity target, Object source) {
    return new FMSearchActivityBinder<>(target, finder, source);
  }
}
