/*
 * Looks up the six views of an app-store row by resource id and stores them in the holder's
 * fields; unbind sets those fields back to null.
 */
package com.zenrevo.remote.appstore.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

public class HolderUnbinder<T extends OnlineAppstoreAdapter.OnlineAppstoreHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is missing from the row layout or names a view of
   * another type, so the layout and these ids must match.
   */
  public HolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appIcon = finder.findRequiredViewAsType(source, R.id.app_list_icon, "field 'appIcon'", SimpleDraweeView.class);
    target.appName = finder.findRequiredViewAsType(source, R.id.app_list_name, "field 'appName'", TextView.class);
    target.appDetail = finder.findRequiredViewAsType(source, R.id.app_list_detail, "field 'appDetail'", TextView.class);
    target.appSize = finder.findRequiredViewAsType(source, R.id.app_list_size, "field 'appSize'", TextView.class);
    target.btn = finder.findRequiredViewAsType(source, R.id.app_list_btn, "field 'btn'", Button.class);
    target.progressWheel = finder.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appIcon = null;
    target.appName = null;
    target.appDetail = null;
    target.appSize = null;
    target.btn = null;
    target.progressWheel = null;

    this.target = null;
  }
}
