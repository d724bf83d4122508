/*
 * Click listener for the action bar's delete button. It reports the click through
 * ScreenshotPopupManager.notifyCancel, which reaches the OnShareListener's onCancel.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
  private final ScreenshotPopupManager manager;

  private DeleteClickListener(ScreenshotPopupManager manager) {
    this.manager = manager;
  }

  @Override public void onClick(View v) {
    manager.notifyCancel(v);
  }

  public static View.OnClickListener create(ScreenshotPopupManager manager) {
    return new DeleteClickListener(manager);
  }
}
