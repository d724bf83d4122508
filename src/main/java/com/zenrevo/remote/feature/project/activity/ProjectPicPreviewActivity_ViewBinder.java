/*
 * ButterKnife entry point for ProjectPicPreviewActivity: bind forwards to bindPreviewActivity,
 * which constructs a ProjectPicPreviewBinder with the target, finder and source and returns it as
 * the Unbinder for this activity's bindings.
 */
package com.zenrevo.remote.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectPicPreviewActivity_ViewBinder implements ViewBinder<ProjectPicPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectPicPreviewActivity target, Object source) {
    return bindPreviewActivity(finder, target, source);
  }

  public Unbinder bindPreviewActivity(Finder finder, ProjectPicPreviewActivity target,
      Object source) {
    return new ProjectPicPreviewBinder<>(target, finder, source);
  }
}
