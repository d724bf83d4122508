/*
 * Runnable whose run calls DeviceConnectActivity.hideDeviceList, so any code that accepts a
 * Runnable can hide the device list.
 */
package com.zenrevo.common.conn;

final class DeviceConnectScanRunnable implements Runnable {
  private final DeviceConnectActivity activity;

  private DeviceConnectScanRunnable(DeviceConnectActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.hideDeviceList();
  }

  public static Runnable create(DeviceConnectActivity activity) {
    return new DeviceConnectScanRunnable(activity);
  }
}
