package com.zenrevo.common.conn.adapter;

import android.view.View;

/**
 * Forwards each click to the holder's onItemClick with the clicked view.
 */
final class NewDeviceClickListener
  implements View.OnClickListener
{
  private final NewDeviceViewHolder holder;
  
  private NewDeviceClickListener(NewDeviceViewHolder holder)
  {
    this.holder = holder;
  }
  
  /**
   * Factory used in place of the private constructor.
   */
  public static View.OnClickListener create(NewDeviceViewHolder holder)
  {
    return new NewDeviceClickListener(holder);
  }
  
  @Override
  public void onClick(View view)
  {
    this.holder.onItemClick(view);
  }
}
