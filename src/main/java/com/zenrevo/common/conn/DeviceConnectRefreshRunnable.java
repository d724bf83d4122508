/*
 * Runnable whose run calls DeviceConnectActivity.showDeviceList, so any code that accepts a
 * Runnable can show the device list.
 */
package com.zenrevo.common.conn;

final class DeviceConnectRefreshRunnable implements Runnable {
  private final DeviceConnectActivity activity;

  private DeviceConnectRefreshRunnable(DeviceConnectActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.showDeviceList();
  }

  public static Runnable create(DeviceConnectActivity activity) {
    return new DeviceConnectRefreshRunnable(activity);
  }
}
