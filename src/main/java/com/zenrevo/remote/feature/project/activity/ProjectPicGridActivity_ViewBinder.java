/*
 * ButterKnife entry point for ProjectPicGridActivity: bind forwards to bindGridActivity, which
 * constructs a ProjectPicGridBinder with the target, finder and source and returns it as the
 * Unbinder for that binding.
 */
package com.zenrevo.remote.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectPicGridActivity_ViewBinder implements ViewBinder<ProjectPicGridActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectPicGridActivity target, Object source) {
    return bindGridActivity(finder, target, source);
  }

  public Unbinder bindGridActivity(Finder finder, ProjectPicGridActivity target, Object source) {
    return new ProjectPicGridBinder<>(target, finder, source);
  }
}
