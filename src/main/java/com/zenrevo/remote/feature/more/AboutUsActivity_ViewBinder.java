/*
 * Entry point ButterKnife uses to bind an AboutUsActivity; the unbinder it creates sets the views
 * as it is constructed.
 */
package com.zenrevo.remote.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutUsActivity_ViewBinder implements ViewBinder<AboutUsActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutUsActivity target, Object source) {
    return new AboutUsActivityUnbinder<>(target, finder, source);
  }
}
