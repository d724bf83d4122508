/*
 * Entry point ButterKnife uses for the more screen; it casts the target and builds its unbinder.
 */
package com.zenrevo.remote2.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (MoreActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, MoreActivity target, Object source) {
    return new MoreActivityUnbinder<>(target, finder, source);
  }
}
