/*
 * Butter Knife view binder for ScreenShotGridActivity: bind delegates to createBinding, which
 * returns a ScreenShotGridActivityBinding built from the target, finder and source as the
 * Unbinder.
 */
package com.zenrevo.remote2.feature.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenShotGridActivity_ViewBinder implements ViewBinder<ScreenShotGridActivity> {
  @Override
  public Unbinder bind(Finder finder, ScreenShotGridActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, final ScreenShotGridActivity target, Object source) {
    return new ScreenShotGridActivityBinding<>(target, finder, source);
  }
}
