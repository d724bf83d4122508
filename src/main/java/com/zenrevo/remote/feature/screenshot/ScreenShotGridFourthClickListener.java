/*
 * A View click listener tied to one ScreenShotGridActivity. Each click calls the static
 * ScreenShotGridActivity.accessOnSelectAllClicked with that activity and the clicked view.
 */
package com.zenrevo.remote.feature.screenshot;

import android.view.View;

final class ScreenShotGridFourthClickListener implements View.OnClickListener {
  private final ScreenShotGridActivity activity;

  private ScreenShotGridFourthClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ScreenShotGridActivity.accessOnSelectAllClicked(activity, view);
  }

  public static View.OnClickListener create(ScreenShotGridActivity activity) {
    return new ScreenShotGridFourthClickListener(activity);
  }
}
