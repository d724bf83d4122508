/*
 * Gives ButterKnife a binding for ProjectPicPreviewActivity by creating
 * ProjectPicPreviewActivity_ViewBinding from the target, finder and source.
 */
package com.zenrevo.remote.activity.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectPicPreviewActivity_ViewBinder implements ViewBinder<ProjectPicPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ProjectPicPreviewActivity target, Object source) {
    return new ProjectPicPreviewActivity_ViewBinding<>(target, finder, source);
  }
}
