/*
 * A View click listener tied to one ScreenShotGridActivity. It passes each click, with its view,
 * to the activity's onBackPressedClicked method.
 */
package com.zenrevo.remote.feature.screenshot;

import android.view.View;

final class ScreenShotGridClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private ScreenShotGridClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackPressedClicked(view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new ScreenShotGridClickListener(activity);
  }
}
