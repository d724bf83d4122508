/*
 * Supplies bind for OfflineDeviceViewHolder by passing finder, target and source to a new
 * OfflineDeviceViewHolderUnbinder and returning it.
 */
package com.zenrevo.common.conn.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OfflineDeviceViewHolder_ViewBinder implements ViewBinder<OfflineDeviceViewHolder> {
  @Override
  public Unbinder bind(Finder finder, OfflineDeviceViewHolder target, Object source) {
    return new OfflineDeviceViewHolderUnbinder<>(target, finder, source);
  }
}
