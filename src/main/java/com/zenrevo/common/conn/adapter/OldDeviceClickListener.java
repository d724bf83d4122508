package com.zenrevo.common.conn.adapter;

import android.view.View;

/**
 * Forwards each click to the holder's onItemClick with the clicked view.
 */
final class OldDeviceClickListener
  implements View.OnClickListener
{
  private final OldDeviceViewHolder holder;
  
  private OldDeviceClickListener(OldDeviceViewHolder holder)
  {
    this.holder = holder;
  }
  
  /**
   * Factory used in place of the private constructor.
   */
  public static View.OnClickListener create(OldDeviceViewHolder holder)
  {
    return new OldDeviceClickListener(holder);
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.onItemClick(view);
  }
}
