/*
 * Butter Knife view binder for FocusPopupWindow: bind forwards to bindWindow, which returns a
 * FocusPopupWindowBinding built from the popup, the Finder and the window object.
 */
package com.zenrevo.remote2.control.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FocusPopupWindow_ViewBinder
  implements ViewBinder<FocusPopupWindow>
{
  public Unbinder bind(Finder finder, FocusPopupWindow target, Object source)
  {
    return bindWindow(finder, target, source);
  }

  public Unbinder bindWindow(Finder finder, FocusPopupWindow target, Object window) {
    return new FocusPopupWindowBinding<>(target, finder, window);
  }
}
