/*
 * Dialog button listener that hands each click to DisconnectDialogActivity.cancel, which finishes
 * that activity.
 */
package com.zenrevo.common.conn;

import android.content.DialogInterface;

final class DisconnectCancelListener implements DialogInterface.OnClickListener {
  private final DisconnectDialogActivity activity;

  private DisconnectCancelListener(DisconnectDialogActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    // dialog and which are passed on as received, and cancel reads neither.
    activity.cancel(dialog, which);
  }

  public static DialogInterface.OnClickListener create(DisconnectDialogActivity activity) {
    return new DisconnectCancelListener(activity);
  }
}
