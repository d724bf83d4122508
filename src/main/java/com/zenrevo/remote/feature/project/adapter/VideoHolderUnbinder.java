/*
 * Binds the five views of a video list row into a ProjectVideoListAdapter.ProjectVideoHolder and
 * later clears them. The constructor finds each view by id in source and writes it into the
 * holder's fields. unbind nulls those same fields and drops the holder reference, so unbind can
 * succeed only once.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.DraweeView;

public class VideoHolderUnbinder<T extends ProjectVideoListAdapter.ProjectVideoHolder> implements Unbinder {
    protected T target;

    public VideoHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent or the view has another class.
        // The quoted field name is used only in that error message.
        target.videoThumbImageView = finder.findRequiredViewAsType(source, R.id.project_list_icon, "field 'videoThumbImageView'", DraweeView.class);
        target.videoTitleTv = finder.findRequiredViewAsType(source, R.id.project_list_name, "field 'videoTitleTv'", TextView.class);
        target.videoTimeTv = finder.findRequiredViewAsType(source, R.id.project_list_videoTime, "field 'videoTimeTv'", TextView.class);
        // findRequiredView does no cast, so any View type is accepted for videoTimeTvBg.
        target.videoTimeTvBg = finder.findRequiredView(source, R.id.project_list_videoTime_bg, "field 'videoTimeTvBg'");
        target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_project, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The reference cleared by the first unbind is the guard, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoThumbImageView = null;
        target.videoTitleTv = null;
        target.videoTimeTv = null;
        target.videoTimeTvBg = null;
        target.mLinearLayout = null;
        this.target = null;
    }
}
