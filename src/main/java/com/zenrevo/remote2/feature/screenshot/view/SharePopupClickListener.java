/*
 * Click listener for the share popup's root view. It forwards each click to the window's
 * package-private onOutsideClick, which reports a cancel to the window's listener.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.view.View;

final class SharePopupClickListener implements View.OnClickListener {
  private final ScreenshotSharePopupWindow window;

  private SharePopupClickListener(ScreenshotSharePopupWindow window) {
    this.window = window;
  }

  @Override public void onClick(View v) {
    window.onOutsideClick(v);
  }

  public static View.OnClickListener create(ScreenshotSharePopupWindow window) {
    return new SharePopupClickListener(window);
  }
}
