package com.zenrevo.common.conn.adapter;

import android.view.View;

/**
 * Forwards each click to OldDeviceViewHolder.access$2900 with the holder and the clicked view.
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
    OldDeviceViewHolder.access$2900(this.holder, view);
  }
}
