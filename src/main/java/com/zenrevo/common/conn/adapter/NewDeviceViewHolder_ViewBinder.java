/*
 * Supplies bind for NewDeviceViewHolder by passing finder, target and source to a new
 * NewDeviceViewHolderUnbinder and returning it.
 */
package com.zenrevo.common.conn.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewDeviceViewHolder_ViewBinder implements ViewBinder<NewDeviceViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NewDeviceViewHolder target, Object source) {
    return new NewDeviceViewHolderUnbinder<>(target, finder, source);
  }
}
