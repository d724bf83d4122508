/*
 * Binds views for RemoteMainFragment: bind forwards to bindFragment, whose binder object is
 * returned as the Unbinder.
 */
package com.zenrevo.remote.fragment;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteMainFragment_ViewBinder implements ViewBinder<RemoteMainFragment> {
  @Override
  public Unbinder bind(Finder finder, RemoteMainFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, RemoteMainFragment target, Object source) {
    // Resources come from the Context the finder resolves for source, and they are handed to the
    // binder along with target.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RemoteMainFragmentBinder<RemoteMainFragment>(target, finder, source, res);
  }
}
