/*
 * Supplies the ButterKnife binder for the preview activity: each bind call builds a new binding,
 * and the returned Unbinder clears the views it set.
 */
package com.zenrevo.remote2.feature.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenShotPreviewActivity_ViewBinder implements ViewBinder<ScreenShotPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ScreenShotPreviewActivity target, Object source) {
    return new ScreenShotPreviewActivityBinding<>(target, finder, source);
  }
}
