/*
 * Creates the unbinder that performs ProjectActivity's view binding and returns it so the caller
 * can unbind later.
 */
package com.zenrevo.remote2.feature.project.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ProjectActivity_ViewBinder implements ViewBinder<ProjectActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectActivity target, Object source) {
    return new ProjectActivityUnbinder<>(target, finder, source);
  }
}
