/*
 * Dialog button listener that sends each click to DisconnectDialogActivity.reconnect, which
 * finishes that activity and opens DeviceConnectActivity.
 */
package com.zenrevo.common.conn;

import android.content.DialogInterface;

final class DisconnectReconnectListener implements DialogInterface.OnClickListener {
  private final DisconnectDialogActivity activity;

  private DisconnectReconnectListener(DisconnectDialogActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(android.content.DialogInterface dialog, int which) {
    // Both arguments are forwarded unchanged, and reconnect does not read them.
    activity.reconnect(dialog, which);
  }

  public static DialogInterface.OnClickListener create(DisconnectDialogActivity activity) {
    return new DisconnectReconnectListener(activity);
  }
}
