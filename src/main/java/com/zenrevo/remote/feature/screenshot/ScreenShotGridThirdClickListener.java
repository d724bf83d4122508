/*
 * A View click listener tied to one ScreenShotGridActivity. Each click calls the static
 * ScreenShotGridActivity.accessOnNavigationClicked with that activity and the clicked view.
 */
package com.zenrevo.remote.feature.screenshot;

import android.view.View;

final class ScreenShotGridThirdClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private ScreenShotGridThirdClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ScreenShotGridActivity.accessOnNavigationClicked(activity, view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new ScreenShotGridThirdClickListener(activity);
  }
}
