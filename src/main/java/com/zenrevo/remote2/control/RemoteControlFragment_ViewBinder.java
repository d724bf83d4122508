/*
 * Implements ButterKnife's ViewBinder for RemoteControlFragment: bind passes target, finder and
 * source to a ControlFragmentUnbinder and returns it.
 */
package com.zenrevo.remote2.control;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoteControlFragment_ViewBinder implements ViewBinder<RemoteControlFragment> {
  @Override
  public Unbinder bind(Finder finder, RemoteControlFragment target, Object source) {
    return new ControlFragmentUnbinder<>(target, finder, source);
  }
}
