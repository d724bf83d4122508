/*
 * ButterKnife ViewBinder for ScreenShotPreviewActivity. bind creates the unbinder, whose
 * constructor does all the view lookups, and returns it for a later unbind.
 */
package com.zenrevo.remote.feature.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenShotPreviewActivity_ViewBinder implements ViewBinder<ScreenShotPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ScreenShotPreviewActivity target, Object source) {
    return new ScreenShotPreviewActivity_Unbinder<>(target, finder, source);
  }
}
