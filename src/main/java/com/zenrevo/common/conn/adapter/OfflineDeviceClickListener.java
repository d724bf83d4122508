package com.zenrevo.common.conn.adapter;

import android.view.View;

/**
 * Forwards each click to the holder's onItemClick with the clicked view.
 */
final class OfflineDeviceClickListener
  implements View.OnClickListener
{
  private final OfflineDeviceViewHolder holder;
  
  private OfflineDeviceClickListener(OfflineDeviceViewHolder holder)
  {
    this.holder = holder;
  }
  
  public static View.OnClickListener create(OfflineDeviceViewHolder holder)
  {
    return new OfflineDeviceClickListener(holder);
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.onItemClick(view);
  }
}
