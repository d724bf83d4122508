/*
 * Binds the two views of a ProjectVideoFragment into its fields by resource id when constructed,
 * and clears those fields again in unbind.
 */
package com.zenrevo.remote.feature.project.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.MultiStateView;

public class ProjectVideoFragmentBinding<T extends ProjectVideoFragment> implements Unbinder {
  protected T target;

  public ProjectVideoFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRvProject = finder.findRequiredViewAsType(source, R.id.rv_project, "field 'mRvProject'", RecyclerView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails fast, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvProject = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
