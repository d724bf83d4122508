/*
 * Supplies bind for DeviceConnectActivity by passing finder, target and source to a new
 * DeviceConnectActivityUnbinder and returning it.
 */
package com.zenrevo.common.conn;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceConnectActivity_ViewBinder implements ViewBinder<DeviceConnectActivity> {
  @Override
  public Unbinder bind(Finder finder, DeviceConnectActivity target, Object source) {
    return new DeviceConnectActivityUnbinder<>(target, finder, source);
  }
}
