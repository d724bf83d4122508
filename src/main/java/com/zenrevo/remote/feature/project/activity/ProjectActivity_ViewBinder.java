/*
 * ButterKnife entry point for ProjectActivity: bind delegates to bindActivity, which builds a
 * ProjectActivityUnbinder that does the binding in its constructor and is returned so the caller
 * can unbind later.
 */
package com.zenrevo.remote.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectActivity_ViewBinder implements ViewBinder<ProjectActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, ProjectActivity target, Object source) {
    return new ProjectActivityUnbinder<>(target, finder, source);
  }
}
