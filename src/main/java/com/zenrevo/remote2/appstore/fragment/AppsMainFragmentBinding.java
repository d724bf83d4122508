/*
 * Wires AppsMainFragment's annotated fields. The constructor looks up the list and the state view
 * in source and resolves the white color. unbind nulls the two view fields and drops the target,
 * and a second unbind throws IllegalStateException.
 */
package com.zenrevo.remote2.appstore.fragment;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.MultiStateView;

// Generated code from Butter Knife. Do not modify!
public class AppsMainFragmentBinding<T extends AppsMainFragment> implements Unbinder {
  protected T target;

  public AppsMainFragmentBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // A required lookup throws, naming the field, if the id is missing or the view is of another
    // type.
    target.appList = finder.findRequiredViewAsType(source, R.id.appstore_list, "field 'appList'", RecyclerView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.white = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // white is a primitive int and keeps its value after unbinding.
    target.appList = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
