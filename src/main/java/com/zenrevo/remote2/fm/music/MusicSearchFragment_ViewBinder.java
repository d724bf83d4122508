/*
 * Implements ButterKnife's ViewBinder for MusicSearchFragment: each bind builds a
 * MusicSearchFragmentUnbinder, whose constructor performs the binding and which is returned to
 * undo it.
 */
package com.zenrevo.remote2.fm.music;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicSearchFragment_ViewBinder implements ViewBinder<MusicSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, MusicSearchFragment target, Object source) {
    return new MusicSearchFragmentUnbinder<>(target, finder, source);
  }
}
