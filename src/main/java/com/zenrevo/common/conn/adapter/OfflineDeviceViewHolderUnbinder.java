/*
 * Binds an OfflineDeviceViewHolder's icon, name text and title text by looking each required view
 * up by id in source through the ButterKnife Finder, cast to its type. unbind clears those fields
 * again.
 */
package com.zenrevo.common.conn.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class OfflineDeviceViewHolderUnbinder<T extends OfflineDeviceViewHolder>
  implements Unbinder
{
  protected T holder;
  
  /**
   * Uses the item_offline_device ids; a missing or mistyped view makes the required lookup fail
   * here.
   */
  public OfflineDeviceViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.holder = target;
    target.mIconIv = ((ImageView)finder.findRequiredViewAsType(source, R.id.item_offline_device_icon, "field 'mIconIv'", ImageView.class));
    target.mNameTv = ((TextView)finder.findRequiredViewAsType(source, R.id.item_offline_device_name, "field 'mNameTv'", TextView.class));
    target.mOpenTVTitle = ((TextView)finder.findRequiredViewAsType(source, R.id.item_offline_device_open_title, "field 'mOpenTVTitle'", TextView.class));
  }
  
  /**
   * Nulls each bound field and the holder reference; calling it twice throws
   * IllegalStateException.
   */
  @Override
  public void unbind()
  {
    OfflineDeviceViewHolder target = this.holder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mIconIv = null;
    target.mNameTv = null;
    target.mOpenTVTitle = null;
    this.holder = null;
  }
}
