/*
 * Binding entry for ProjectPicFragment. bind delegates to createUnbinder, which builds a
 * PicFragmentUnbinder. That constructor does the view lookups, and the returned object undoes them
 * on unbind.
 */
package com.zenrevo.remote.feature.project.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectPicFragment_ViewBinder implements ViewBinder<ProjectPicFragment> {
  @Override
  public Unbinder bind(Finder finder, ProjectPicFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ProjectPicFragment target, Object source) {
    return new PicFragmentUnbinder<>(target, finder, source);
  }
}
