/*
 * ButterKnife entry point for ProjectVideoListAdapter.ProjectVideoHolder that hands binding to a
 * new VideoHolderUnbinder.
 */
package com.zenrevo.remote.feature.project.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoListAdapter$ProjectVideoHolder_ViewBinder implements ViewBinder<ProjectVideoListAdapter.ProjectVideoHolder> {
  @Override
  public Unbinder bind(Finder finder, ProjectVideoListAdapter.ProjectVideoHolder target, Object source) {
    return new VideoHolderUnbinder<>(target, finder, source);
  }
}
