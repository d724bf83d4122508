/*
 * Binds ProjectMusicFragment's views: bind forwards to bindFragment, which wraps target, finder
 * and source in a new binder returned as the Unbinder. No Resources are looked up here.
 */
package com.zenrevo.remote.fragment.project;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectMusicFragment_ViewBinder implements ViewBinder<ProjectMusicFragment> {
  @Override
  public Unbinder bind(Finder finder, ProjectMusicFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ProjectMusicFragment target, Object source) {
    return new ProjectMusicFragmentBinder<ProjectMusicFragment>(target, finder, source);
  }
}
