/*
 * Binds a ScreenshotFragment by creating a ScreenshotFragmentUnbinder, which looks up its views
 * and attaches the listeners at once and is later used to release them.
 */
package com.zenrevo.remote.control.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ScreenshotFragment_ViewBinder implements ViewBinder<ScreenshotFragment> {
  @Override public Unbinder bind(Finder finder, ScreenshotFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ScreenshotFragment target, Object source) {
    return new ScreenshotFragmentUnbinder<>(target, finder, source);
  }
}
