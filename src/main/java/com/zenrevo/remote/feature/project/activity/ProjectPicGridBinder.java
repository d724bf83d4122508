/*
 * Binds a ProjectPicGridActivity's grid and multi-state view by looking each up by id in the
 * constructor, then clears those fields and its own target in unbind. The lookups are required, so
 * a missing id fails at construction rather than leaving a null field.
 */
package com.zenrevo.remote.feature.project.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.MultiStateView;

public class ProjectPicGridBinder<T extends ProjectPicGridActivity> implements Unbinder {
  protected T target;

  public ProjectPicGridBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mGvProject = finder.findRequiredViewAsType(source, R.id.gv_project, "field 'mGvProject'", GridView.class);
    target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvProject = null;
    target.mMultiStateView = null;

    this.target = null;
  }
}
