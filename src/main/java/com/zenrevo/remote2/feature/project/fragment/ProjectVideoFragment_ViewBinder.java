/*
 * Binding entry point for ProjectVideoFragment. bind delegates to createUnbinder, and the
 * ProjectVideoFragmentUnbinder it builds assigns the views in its constructor. That unbinder is
 * returned so the bindings can be cleared later.
 */
package com.zenrevo.remote2.feature.project.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoFragment_ViewBinder implements ViewBinder<ProjectVideoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProjectVideoFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ProjectVideoFragment target,
      Object source) {
    return new ProjectVideoFragmentUnbinder<>(target, finder, source);
  }
}
