/*
 * Plugs RemoteControlFragment into ButterKnife's ViewBinder: bind forwards to bindView, which
 * returns a new RemoteControlFragmentUnbinder built from the finder, target and source view.
 */
package com.zenrevo.remote.control;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlFragment_ViewBinder implements ViewBinder<RemoteControlFragment> {
  @Override
  public Unbinder bind(Finder finder, RemoteControlFragment target, Object source) {
    return bindView(finder, target, source);
  }

  public Unbinder bindView(Finder finder, RemoteControlFragment target, Object view) {
    return new RemoteControlFragmentUnbinder<>(target, finder, view);
  }
}
