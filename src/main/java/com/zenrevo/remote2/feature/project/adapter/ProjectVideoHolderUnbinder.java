/*
 * Assigns ProjectVideoHolder's five views from source when constructed and nulls them in unbind; a
 * second unbind throws because target is already null. The thumbnail, title and row layout use the
 * same ids as the directory row, and the duration label and its background have their own.
 */
package com.zenrevo.remote2.feature.project.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.DraweeView;

public class ProjectVideoHolderUnbinder<T extends ProjectVideoListAdapter.ProjectVideoHolder> implements Unbinder {
  protected T target;

  public ProjectVideoHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.videoThumbImageView = finder.findRequiredViewAsType(source, R.id.project_list_icon, "field 'videoThumbImageView'", DraweeView.class);
    target.videoTitleTv = finder.findRequiredViewAsType(source, R.id.project_list_name, "field 'videoTitleTv'", TextView.class);
    target.videoTimeTv = finder.findRequiredViewAsType(source, R.id.project_list_videoTime, "field 'videoTimeTv'", TextView.class);
    // The duration background is fetched as a plain View, so no type is checked for it.
    target.videoTimeTvBg = finder.findRequiredView(source, R.id.project_list_videoTime_bg, "field 'videoTimeTvBg'");
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_project, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoThumbImageView = null;
    target.videoTitleTv = null;
    target.videoTimeTv = null;
    target.videoTimeTvBg = null;
    target.mLinearLayout = null;

    this.target = null;
  }
}
