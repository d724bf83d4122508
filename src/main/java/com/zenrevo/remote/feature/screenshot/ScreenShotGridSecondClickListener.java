/*
 * A View click listener tied to one ScreenShotGridActivity. It forwards each click, with its view,
 * to the activity's onSelectModeClicked method.
 */
package com.zenrevo.remote.feature.screenshot;

import android.view.View;

final class ScreenShotGridSecondClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private ScreenShotGridSecondClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onSelectModeClicked(view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new ScreenShotGridSecondClickListener(activity);
  }
}
