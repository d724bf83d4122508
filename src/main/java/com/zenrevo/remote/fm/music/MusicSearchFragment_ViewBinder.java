/*
 * ViewBinder for MusicSearchFragment: each bind call returns a fresh MusicSearchFragmentUnbinder,
 * which has already wired the target's views and clicks.
 */
package com.zenrevo.remote.fm.music;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicSearchFragment_ViewBinder implements ViewBinder<MusicSearchFragment> {
  @Override public Unbinder bind(Finder finder, MusicSearchFragment target, Object source) {
    return new MusicSearchFragmentUnbinder<>(target, finder, source);
  }
}
