/*
 * ButterKnife's entry point for ScreenshotFragment: bind delegates to createUnbinder, which wires
 * the views and returns the ScreenshotFragmentUnbinder that later releases them.
 */
package com.zenrevo.remote2.control.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenshotFragment_ViewBinder implements ViewBinder<ScreenshotFragment> {
  @Override
  public Unbinder bind(Finder finder, ScreenshotFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ScreenshotFragment target, Object source) {
    return new ScreenshotFragmentUnbinder<>(target, finder, source);
  }
}
