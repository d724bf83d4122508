/*
 * Connects ScreenshotSharePopupWindow to ButterKnife's binding. bind simply delegates to
 * createUnbinder, which builds the share popup's unbinder from the same finder, target and source.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenshotSharePopupWindow_ViewBinder implements ViewBinder<ScreenshotSharePopupWindow> {
  @Override
  public Unbinder bind(Finder finder, ScreenshotSharePopupWindow target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ScreenshotSharePopupWindow target, Object source) {
    return new ScreenshotSharePopupWindowUnbinder<>(target, finder, source);
  }
}
