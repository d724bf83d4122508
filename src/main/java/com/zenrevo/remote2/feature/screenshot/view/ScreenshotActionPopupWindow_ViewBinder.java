/*
 * Connects ScreenshotActionPopupWindow to ButterKnife's binding. bind delegates to createUnbinder,
 * which builds the unbinder whose constructor assigns the view fields, so binding and unbinder
 * creation happen in one step.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenshotActionPopupWindow_ViewBinder implements ViewBinder<ScreenshotActionPopupWindow> {
  @Override
  public Unbinder bind(Finder finder, ScreenshotActionPopupWindow target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ScreenshotActionPopupWindow target, Object source) {
    return new ScreenshotActionPopupWindowUnbinder<>(target, finder, source);
  }
}
