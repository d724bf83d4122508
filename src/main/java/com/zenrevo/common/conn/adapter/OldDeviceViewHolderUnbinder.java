/*
 * Binds an OldDeviceViewHolder's two icons, name and IP texts and progress bar by looking each
 * required view up by id in source through the ButterKnife Finder, cast to its expected type.
 * unbind clears those fields again.
 */
package com.zenrevo.common.conn.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class OldDeviceViewHolderUnbinder<T extends OldDeviceViewHolder>
  implements Unbinder
{
  protected T holder;
  
  /**
   * The ids are the same item_device_conn ones the new-device binder uses, because both row types
   * inflate that layout; a missing or mistyped view makes the lookup fail during construction.
   */
  public OldDeviceViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.holder = target;
    target.mIconIv = ((ImageView)finder.findRequiredViewAsType(source, R.id.item_device_conn_icon_iv, "field 'mIconIv'", ImageView.class));
    target.mSuccessIv = ((ImageView)finder.findRequiredViewAsType(source, R.id.item_device_conn_success_iv, "field 'mSuccessIv'", ImageView.class));
    target.mNameTv = ((TextView)finder.findRequiredViewAsType(source, R.id.item_device_conn_name_tv, "field 'mNameTv'", TextView.class));
    target.mIpTv = ((TextView)finder.findRequiredViewAsType(source, R.id.item_device_conn_ip_tv, "field 'mIpTv'", TextView.class));
    target.mProgressBar = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.item_device_conn_pb, "field 'mProgressBar'", ProgressBar.class));
  }
  
  /**
   * Nulls every bound field and the holder reference; a second call finds holder null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind()
  {
    OldDeviceViewHolder target = this.holder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mIconIv = null;
    target.mSuccessIv = null;
    target.mNameTv = null;
    target.mIpTv = null;
    target.mProgressBar = null;
    this.holder = null;
  }
}
