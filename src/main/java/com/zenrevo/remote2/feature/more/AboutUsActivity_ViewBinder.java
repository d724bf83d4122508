/*
 * Entry point ButterKnife uses for the about screen; it casts the target and builds its unbinder.
 */
package com.zenrevo.remote2.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutUsActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (AboutUsActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, AboutUsActivity target, Object source) {
    return new AboutUsActivityUnbinder<>(target, finder, source);
  }
}
