/*
 * Entry point ButterKnife uses to bind a MoreActivity by creating its unbinder, which does the
 * wiring.
 */
package com.zenrevo.remote.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreActivity_ViewBinder implements ViewBinder<MoreActivity> {
  @Override
  public Unbinder bind(Finder finder, MoreActivity target, Object source) {
    return new MoreActivityUnbinder<>(target, finder, source);
  }
}
