/*
 * Binds a ScreenRedcordingFragment by constructing a ScreenRecordingFragmentUnbinder with the
 * finder and the fragment-or-view source. It returns that object so the caller can later release
 * the bindings.
 */
package com.zenrevo.remote2.control.screenshot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenRedcordingFragment_ViewBinder implements ViewBinder<ScreenRedcordingFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ScreenRedcordingFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(final Finder finder, final ScreenRedcordingFragment target,
      Object fragmentorView) {
    return new ScreenRecordingFragmentUnbinder<ScreenRedcordingFragment>(target, finder, fragmentorView);
  }
}
