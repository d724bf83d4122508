/*
 * Binds ProjectImageGridActivity's grid and multi-state view by id as required views of their
 * exact types, and unbind nulls both fields, which is allowed only once.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.MultiStateView;

// Generated code from Butter Knife. Do not modify!
public class ProjectImageGridActivityUnbinder<T extends ProjectImageGridActivity> implements Unbinder {
  protected T target;

  public ProjectImageGridActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mGvProject = finder.findRequiredViewAsType(source, R.id.gv_project, "field 'mGvProject'", GridView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null the bindings are gone, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvProject = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
