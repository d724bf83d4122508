/*
 * Binding entry for ProjectMusicFragment. bind hands straight to createUnbinder, whose
 * MusicFragmentUnbinder constructor does the view lookups. The returned object is kept for a later
 * unbind.
 */
package com.zenrevo.remote.feature.project.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectMusicFragment_ViewBinder implements ViewBinder<ProjectMusicFragment> {
    @Override
    public Unbinder bind(Finder finder, ProjectMusicFragment target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, ProjectMusicFragment target, Object source) {
        return new MusicFragmentUnbinder<>(target, finder, source);
    }
}
