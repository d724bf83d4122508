/*
 * A View click listener tied to one ScreenShotPreviewActivity. Each click is forwarded, with the
 * clicked view, to that activity through the static accessOnNavigationClicked method.
 */
package com.zenrevo.remote.feature.screenshot;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
  private final ScreenShotPreviewActivity activity;

  private PreviewClickListener(ScreenShotPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ScreenShotPreviewActivity.accessOnNavigationClicked(activity, view);
  }

  public static View.OnClickListener create(ScreenShotPreviewActivity activity) {
    return new PreviewClickListener(activity);
  }
}
