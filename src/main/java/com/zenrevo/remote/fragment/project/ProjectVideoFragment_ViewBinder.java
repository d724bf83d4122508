/*
 * Binds ProjectVideoFragment's views: bind delegates to bindFragment, which returns a new binder
 * over target, finder and source as the Unbinder.
 */
package com.zenrevo.remote.fragment.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoFragment_ViewBinder implements ViewBinder<ProjectVideoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProjectVideoFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ProjectVideoFragment target, Object source) {
    return new ProjectVideoFragmentBinder<ProjectVideoFragment>(target, finder, source);
  }
}
