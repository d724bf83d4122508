/*
 * ButterKnife entry point for ProjectVideoPlayActivity: bind forwards to bindVideoPlayActivity,
 * which constructs a ProjectVideoPlayBinder with the target, finder and source and returns it as
 * the Unbinder.
 */
package com.zenrevo.remote.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoPlayActivity_ViewBinder implements ViewBinder<ProjectVideoPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectVideoPlayActivity target, Object source) {
    return bindVideoPlayActivity(finder, target, source);
  }

  public Unbinder bindVideoPlayActivity(Finder finder, ProjectVideoPlayActivity target,
      Object source) {
    return new ProjectVideoPlayBinder<>(target, finder, source);
  }
}
