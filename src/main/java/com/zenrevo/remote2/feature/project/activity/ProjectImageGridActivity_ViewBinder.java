/*
 * Creates the unbinder that binds ProjectImageGridActivity's views and returns it so the caller
 * can release them later.
 */
package com.zenrevo.remote2.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ProjectImageGridActivity_ViewBinder implements ViewBinder<ProjectImageGridActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectImageGridActivity target, Object source) {
    return new ProjectImageGridActivityUnbinder<>(target, finder, source);
  }
}
