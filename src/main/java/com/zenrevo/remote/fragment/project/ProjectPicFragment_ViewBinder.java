/*
 * Binds ProjectPicFragment's views: bind simply calls bindFragment, which builds a binder from
 * target, finder and source and returns it as the Unbinder.
 */
package com.zenrevo.remote.fragment.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectPicFragment_ViewBinder implements ViewBinder<ProjectPicFragment> {
  @Override
  public Unbinder bind(Finder finder, ProjectPicFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ProjectPicFragment target, Object source) {
    return new ProjectPicFragmentBinder<ProjectPicFragment>(target, finder, source);
  }
}
