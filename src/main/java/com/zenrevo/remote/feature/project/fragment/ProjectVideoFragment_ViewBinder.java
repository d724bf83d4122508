/*
 * Binding entry for ProjectVideoFragment. bind delegates to createUnbinder, which returns a new
 * ProjectVideoFragmentBinding built from the same target, finder and source. The caller keeps that
 * object for a later unbind.
 */
package com.zenrevo.remote.feature.project.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProjectVideoFragment_ViewBinder implements ViewBinder<ProjectVideoFragment> {
    @Override
    public Unbinder bind(Finder finder, ProjectVideoFragment target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, ProjectVideoFragment target, Object source) {
        return new ProjectVideoFragmentBinding<>(target, finder, source);
    }
}
