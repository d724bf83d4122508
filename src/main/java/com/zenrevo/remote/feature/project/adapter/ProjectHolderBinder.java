/*
 * Fills a ProjectAdapter.ProjectHolder's four view fields by required id lookup when constructed,
 * and nulls them and its target in unbind. The views come from the source passed in, which for the
 * holder is its item view.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.DraweeView;

public class ProjectHolderBinder<T extends ProjectAdapter.ProjectHolder> implements Unbinder {
  protected T target;

  public ProjectHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong type fails here
    // rather than leaving a null field.
    target.projectIcon = finder.findRequiredViewAsType(source, R.id.project_list_icon, "field 'projectIcon'", DraweeView.class);
    target.projectName = finder.findRequiredViewAsType(source, R.id.project_list_name, "field 'projectName'", TextView.class);
    target.projectNum = finder.findRequiredViewAsType(source, R.id.project_list_num, "field 'projectNum'", TextView.class);
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_project, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing the target at the end makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectIcon = null;
    target.projectName = null;
    target.projectNum = null;
    target.mLinearLayout = null;

    this.target = null;
  }
}
