/*
 * Plugs SwitchItemView into ButterKnife's ViewBinder: bind forwards to bindView, whose new
 * SwitchItemViewUnbinder does the view lookups and is returned so the bindings can be cleared
 * later.
 */
package com.zenrevo.remote.base.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchItemView_ViewBinder implements ViewBinder<SwitchItemView> {
  @Override
  public Unbinder bind(Finder finder, SwitchItemView target, Object source) {
    return bindView(finder, target, source);
  }

  public Unbinder bindView(Finder finder, SwitchItemView target, Object view) {
    return new SwitchItemViewUnbinder<>(target, finder, view);
  }
}
