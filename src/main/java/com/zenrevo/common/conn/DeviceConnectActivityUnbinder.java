/*
 * Binds the eight view fields of a DeviceConnectActivity by resource id when constructed, and
 * clears the same fields in unbind. The constructor and unbind list the same fields, so adding or
 * removing a view means changing both lists. The held target is the only state: it is set once,
 * and unbind sets it to null, so a second unbind call throws.
 */
package com.zenrevo.common.conn;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class DeviceConnectActivityUnbinder<T extends DeviceConnectActivity> implements Unbinder {
  protected T target;

  public DeviceConnectActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so the layout behind source must contain each id listed here; the
    // quoted text names the field in Finder's error. mDeviceListBackground is the only one fetched
    // as a plain View with no type check.
    target.mToolBar = finder.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mAddNewDeviceImg = finder.findRequiredViewAsType(source, R.id.img_add_device, "field 'mAddNewDeviceImg'", ImageView.class);
    target.mTransparentCover = finder.findRequiredViewAsType(source, R.id.transparent_cover, "field 'mTransparentCover'", FrameLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.device_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewContainer = finder.findRequiredViewAsType(source, R.id.device_list_container, "field 'mRecyclerViewContainer'", FrameLayout.class);
    target.mDeviceListBackground = finder.findRequiredView(source, R.id.device_list_bg, "field 'mDeviceListBackground'");
    target.mCurrentWifi = finder.findRequiredViewAsType(source, R.id.current_wifi, "field 'mCurrentWifi'", TextView.class);
    target.mHotpotRemindView = finder.findRequiredViewAsType(source, R.id.hotpot_remind, "field 'mHotpotRemindView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBar = null;
    target.mAddNewDeviceImg = null;
    target.mTransparentCover = null;
    target.mRecyclerView = null;
    target.mRecyclerViewContainer = null;
    target.mDeviceListBackground = null;
    target.mCurrentWifi = null;
    target.mHotpotRemindView = null;

    this.target = null;
  }
}
