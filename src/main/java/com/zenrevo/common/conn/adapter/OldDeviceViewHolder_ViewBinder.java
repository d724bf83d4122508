/*
 * Supplies bind for OldDeviceViewHolder by passing finder, target and source to a new
 * OldDeviceViewHolderUnbinder and returning it.
 */
package com.zenrevo.common.conn.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OldDeviceViewHolder_ViewBinder implements ViewBinder<OldDeviceViewHolder> {
  @Override
  public Unbinder bind(Finder finder, OldDeviceViewHolder target, Object source) {
    return new OldDeviceViewHolderUnbinder<>(target, finder, source);
  }
}
