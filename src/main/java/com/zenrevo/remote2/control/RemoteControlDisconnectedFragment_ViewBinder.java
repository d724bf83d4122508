/*
 * Implements ButterKnife's ViewBinder for RemoteControlDisconnectedFragment: bind passes target,
 * finder and source to a DisconnectedFragmentUnbinder and returns it.
 */
package com.zenrevo.remote2.control;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlDisconnectedFragment_ViewBinder implements ViewBinder<RemoteControlDisconnectedFragment> {
  @Override
  public Unbinder bind(Finder finder, RemoteControlDisconnectedFragment target, Object source) {
    return new DisconnectedFragmentUnbinder<>(target, finder, source);
  }
}
