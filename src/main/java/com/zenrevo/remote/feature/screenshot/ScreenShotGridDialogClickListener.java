/*
 * A dialog button listener tied to one ScreenShotGridActivity. Each click hands the dialog and the
 * pressed button's which value to the activity's onDeleteConfirmed method.
 */
package com.zenrevo.remote.feature.screenshot;

import android.content.DialogInterface;

final class ScreenShotGridDialogClickListener implements DialogInterface.OnClickListener {
  private final ScreenShotGridActivity activity;

  private ScreenShotGridDialogClickListener(ScreenShotGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.onDeleteConfirmed(dialog, which);
  }

  public static DialogInterface.OnClickListener create(ScreenShotGridActivity activity) {
    return new ScreenShotGridDialogClickListener(activity);
  }
}
