/*
 * A single shared, stateless dialog button listener. It sends each click's dialog and which value
 * to the static ScreenShotGridActivity.onDeleteCancelled, so it needs no activity reference.
 */
package com.zenrevo.remote.feature.screenshot;

import android.content.DialogInterface;

final class ScreenShotGridDialogConfirmListener implements DialogInterface.OnClickListener {
  private static final ScreenShotGridDialogConfirmListener instance =
      new ScreenShotGridDialogConfirmListener();

  private ScreenShotGridDialogConfirmListener() {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ScreenShotGridActivity.onDeleteCancelled(dialog, which);
  }

  public static DialogInterface.OnClickListener getInstance() {
    return instance;
  }
}
