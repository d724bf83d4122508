/*
 * Click listener that routes every click, with its view, to DeviceConnectActivity.onBackClicked;
 * create is the only way to build one.
 */
package com.zenrevo.common.conn;

import android.view.View;

final class DeviceConnectClickListener implements View.OnClickListener {
  private final DeviceConnectActivity activity;

  private DeviceConnectClickListener(DeviceConnectActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(android.view.View view) {
    activity.onBackClicked(view);
  }

  public static View.OnClickListener create(DeviceConnectActivity activity) {
    return new DeviceConnectClickListener(activity);
  }
}
