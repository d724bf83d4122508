/*
 * Entry point for binding the row: bind() hands off to createUnbinder, which does the view lookups
 * by building the unbinder and returns it for later release.
 */
package com.zenrevo.remote2.base.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchItemView_ViewBinder implements ViewBinder<SwitchItemView> {
  @Override
  public Unbinder bind(Finder finder, SwitchItemView target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, SwitchItemView target, Object source) {
    return new SwitchItemViewUnbinder<SwitchItemView>(target, finder, source);
  }
}
