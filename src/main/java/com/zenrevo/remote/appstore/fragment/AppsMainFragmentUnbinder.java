/*
 * Binds and clears AppsMainFragment's views and color. The constructor looks up the required list
 * view and multi-state view in source and resolves the white color. unbind nulls the two view
 * fields and then target, so a second unbind throws IllegalStateException.
 */
package com.zenrevo.remote.appstore.fragment;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.MultiStateView;

public class AppsMainFragmentUnbinder<T extends AppsMainFragment> implements Unbinder {
  protected T target;

  public AppsMainFragmentUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.appList = finder.findRequiredViewAsType(source, R.id.appstore_list, "field 'appList'", RecyclerView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);

    // A color int rather than a view, so unbind leaves it in place.
    target.white = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appList = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
