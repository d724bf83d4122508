/*
 * Click listener for the action bar's share button. It remembers the anchor view given at creation
 * and passes both that view and the clicked view to ScreenshotPopupManager.onShareClick. As a
 * result, the share popup is shown against that anchor rather than against the button.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.view.View;

final class ActionShareClickListener implements View.OnClickListener {
  private final ScreenshotPopupManager manager;
  private final View view;

  private ActionShareClickListener(ScreenshotPopupManager manager, View view) {
    this.manager = manager;
    this.view = view;
  }

  @Override public void onClick(View v) {
    manager.onShareClick(view, v);
  }

  public static View.OnClickListener create(ScreenshotPopupManager manager, View view) {
    return new ActionShareClickListener(manager, view);
  }
}
