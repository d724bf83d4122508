/*
 * Binds an app-store row holder by creating a HolderUnbinder, which fills the holder's view fields
 * and can clear them later.
 */
package com.zenrevo.remote.appstore.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineAppstoreAdapter$OnlineAppstoreHolder_ViewBinder implements ViewBinder<OnlineAppstoreAdapter.OnlineAppstoreHolder> {
  @Override
  public Unbinder bind(Finder finder, OnlineAppstoreAdapter.OnlineAppstoreHolder target, Object source) {
    return new HolderUnbinder(target, finder, source);
  }
}
