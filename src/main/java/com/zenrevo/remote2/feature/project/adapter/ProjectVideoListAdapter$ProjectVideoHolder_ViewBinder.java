/*
 * Butter Knife entry point for ProjectVideoHolder. bind forwards to bindHolder, which builds a
 * ProjectVideoHolderUnbinder. Building it assigns the holder's views, and the returned unbinder
 * clears them.
 */
package com.zenrevo.remote2.feature.project.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoListAdapter$ProjectVideoHolder_ViewBinder implements ViewBinder<ProjectVideoListAdapter.ProjectVideoHolder> {
  @Override
  public Unbinder bind(Finder finder, ProjectVideoListAdapter.ProjectVideoHolder target,
      Object source) {
    return bindHolder(finder, target, source);
  }

  public Unbinder bindHolder(Finder finder, ProjectVideoListAdapter.ProjectVideoHolder target,
      Object source) {
    return new ProjectVideoHolderUnbinder<>(target, finder, source);
  }
}
