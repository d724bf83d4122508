/*
 * Click listener that passes each click, with its view, to the stored grid activity's
 * onBackButtonClick; the private constructor makes create the only way to build one.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.view.View;

final class GridBackClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private GridBackClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onBackButtonClick(view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new GridBackClickListener(activity);
  }
}
