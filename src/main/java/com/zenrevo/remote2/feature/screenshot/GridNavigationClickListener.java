/*
 * Click listener that passes each click, with its view, to the stored grid activity's
 * onNavigationClick; the private constructor makes create the only way to build one.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.view.View;

final class GridNavigationClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private GridNavigationClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onNavigationClick(view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new GridNavigationClickListener(activity);
  }
}
