/*
 * Plugs RemoteControlDisconnectedFragment into ButterKnife's ViewBinder: bind forwards to
 * bindView, which returns a new RemoteControlDisconnectedFragmentUnbinder built from the finder,
 * target and source view.
 */
package com.zenrevo.remote.control;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlDisconnectedFragment_ViewBinder implements ViewBinder<RemoteControlDisconnectedFragment> {
  @Override
  public Unbinder bind(Finder finder, RemoteControlDisconnectedFragment target, Object source) {
    return bindView(finder, target, source);
  }

  public Unbinder bindView(Finder finder, RemoteControlDisconnectedFragment target, Object view) {
    return new RemoteControlDisconnectedFragmentUnbinder<>(target, finder, view);
  }
}
