/*
 * Binds MusicSearchFragment for ButterKnife: bind casts the target and returns an unbinder built
 * from the target, finder and source.
 */
package com.zenrevo.remote.fragment.uniform.music;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicSearchFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (MusicSearchFragment) target, source);
  }

  public Unbinder bindFragment(Finder finder, MusicSearchFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}
