/*
 * Butter Knife binder for the app-list holder: bind hands off to createUnbinder, whose
 * AppHolderUnbinder performs every view lookup in its constructor. Binding is therefore complete
 * when bind returns, and the returned Unbinder releases it.
 */
package com.zenrevo.remote2.appstore.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineAppstoreAdapter$OnlineAppstoreHolder_ViewBinder implements ViewBinder<OnlineAppstoreAdapter.OnlineAppstoreHolder> {
  @Override
  public Unbinder bind(Finder finder, OnlineAppstoreAdapter.OnlineAppstoreHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, OnlineAppstoreAdapter.OnlineAppstoreHolder target,
      Object source) {
    return new AppHolderUnbinder<>(target, finder, source);
  }
}
