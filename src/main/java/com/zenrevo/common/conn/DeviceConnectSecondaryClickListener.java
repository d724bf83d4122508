/*
 * Click listener that passes each click, with its view, to
 * DeviceConnectActivity.onAddDeviceClicked; the private constructor leaves create as the only way
 * in.
 */
package com.zenrevo.common.conn;

import android.view.View;

final class DeviceConnectSecondaryClickListener implements View.OnClickListener {
  private final DeviceConnectActivity activity;

  private DeviceConnectSecondaryClickListener(DeviceConnectActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(android.view.View view) {
    activity.onAddDeviceClicked(view);
  }

  public static View.OnClickListener create(DeviceConnectActivity activity) {
    return new DeviceConnectSecondaryClickListener(activity);
  }
}
