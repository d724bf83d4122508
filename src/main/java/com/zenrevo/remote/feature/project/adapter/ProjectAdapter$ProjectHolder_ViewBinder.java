/*
 * ButterKnife entry point for ProjectAdapter.ProjectHolder that hands binding to a new
 * ProjectHolderBinder.
 */
package com.zenrevo.remote.feature.project.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectAdapter$ProjectHolder_ViewBinder implements ViewBinder<ProjectAdapter.ProjectHolder> {
  @Override
  public Unbinder bind(Finder finder, ProjectAdapter.ProjectHolder target, Object source) {
    return new ProjectHolderBinder<>(target, finder, source);
  }
}
