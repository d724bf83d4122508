/*
 * Looks up the six row views of an app-list holder through Butter Knife's Finder and stores them
 * in the holder's fields as soon as it is constructed, then clears those fields again on unbind.
 * Each lookup is required, and the quoted text names the field in the error Butter Knife raises
 * when a view is absent or of another type. An instance can unbind only once.
 */
package com.zenrevo.remote2.appstore.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

public class AppHolderUnbinder<T extends OnlineAppstoreAdapter.OnlineAppstoreHolder> implements Unbinder {
  protected T target;

  public AppHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appIcon = finder.findRequiredViewAsType(source, R.id.app_list_icon, "field 'appIcon'", SimpleDraweeView.class);
    target.appName = finder.findRequiredViewAsType(source, R.id.app_list_name, "field 'appName'", TextView.class);
    target.appDetail = finder.findRequiredViewAsType(source, R.id.app_list_detail, "field 'appDetail'", TextView.class);
    target.appSize = finder.findRequiredViewAsType(source, R.id.app_list_size, "field 'appSize'", TextView.class);
    target.btn = finder.findRequiredViewAsType(source, R.id.app_list_btn, "field 'btn'", Button.class);
    target.progressWheel = finder.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is nulled at the end of unbind, so a second call stops here rather than silently
    // clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appIcon = null;
    target.appName = null;
    target.appDetail = null;
    target.appSize = null;
    target.btn = null;
    target.progressWheel = null;

    // Dropping the holder reference marks this unbinder as spent, which is what the guard above
    // checks.
    this.target = null;
  }
}
