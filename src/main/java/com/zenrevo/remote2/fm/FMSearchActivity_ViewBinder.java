/*
 * A ButterKnife view binder for the search activity: bind just delegates to createUnbinder, which
 * wraps target, finder and source in a new binding object and returns it as the Unbinder.
 */
package com.zenrevo.remote2.fm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FMSearchActivity_ViewBinder implements ViewBinder<FMSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, FMSearchActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, FMSearchActivity target, Object source) {
    return new FMSearchActivityBinding<FMSearchActivity>(target, finder, source);
  }
}
