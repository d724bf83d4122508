/*
 * Fills the two view fields of a ProjectImageFragment from a source view and clears them again on
 * unbind. The constructor does the lookups with findRequiredViewAsType, which fails when an id is
 * absent or the view has another type; the quoted field text is used in that failure message.
 */
package com.zenrevo.remote2.feature.project.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.MultiStateView;

public class ProjectImageFragmentUnbinder<T extends ProjectImageFragment> implements Unbinder {
  protected T target;

  public ProjectImageFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRvProject = finder.findRequiredViewAsType(source, R.id.rv_project, "field 'mRvProject'", RecyclerView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvProject = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
