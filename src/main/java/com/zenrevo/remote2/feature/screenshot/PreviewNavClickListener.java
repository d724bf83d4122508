/*
 * Click listener that passes each click to the preview activity's onBackClicked, which calls
 * onBackPressed; setupToolbar installs it on the toolbar's navigation icon.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.view.View;

final class PreviewNavClickListener implements View.OnClickListener {
  private final ScreenShotPreviewActivity activity;

  private PreviewNavClickListener(ScreenShotPreviewActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onBackClicked(view);
  }

  public static View.OnClickListener create(ScreenShotPreviewActivity activity) {
    return new PreviewNavClickListener(activity);
  }
}
