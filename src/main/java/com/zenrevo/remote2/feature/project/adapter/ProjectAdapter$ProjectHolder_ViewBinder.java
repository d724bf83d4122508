/*
 * Butter Knife entry point for ProjectHolder. bind delegates to bindHolder, which builds a
 * ProjectHolderUnbinder. Building it assigns the holder's views at once, and it is returned so
 * they can be cleared later.
 */
package com.zenrevo.remote2.feature.project.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectAdapter$ProjectHolder_ViewBinder implements ViewBinder<ProjectAdapter.ProjectHolder> {
  @Override
  public Unbinder bind(Finder finder, ProjectAdapter.ProjectHolder target, Object source) {
    return bindHolder(finder, target, source);
  }

  public Unbinder bindHolder(Finder finder, ProjectAdapter.ProjectHolder target, Object source) {
    return new ProjectHolderUnbinder<>(target, finder, source);
  }
}
