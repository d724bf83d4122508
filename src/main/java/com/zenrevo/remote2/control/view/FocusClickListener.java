/*
 * Turns a click on any view into a call to the given popup window's onDismissClick, passing the
 * clicked view along, so the window can use it as its dismiss handler.
 */
package com.zenrevo.remote2.control.view;

import android.view.View;

final class FocusClickListener
  implements View.OnClickListener
{
  private final FocusPopupWindow window;

  private FocusClickListener(FocusPopupWindow window)
  {
    this.window = window;
  }

  @Override
  public void onClick(View view)
  {
    this.window.onDismissClick(view);
  }

  public static View.OnClickListener create(FocusPopupWindow window)
  {
    return new FocusClickListener(window);
  }

  private static View.OnClickListener newListener(FocusPopupWindow window)
  {
    return new FocusClickListener(window);
  }
}
