/*
 * Sets ProjectPicFragment's RecyclerView and MultiStateView fields from the layout on construction
 * and nulls both in unbind. The stored target is cleared last, so calling unbind twice throws
 * IllegalStateException.
 */
package com.zenrevo.remote.feature.project.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.view.MultiStateView;

public class PicFragmentUnbinder<T extends ProjectPicFragment> implements Unbinder {
    protected T target;

    public PicFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a wrong view class makes the lookup fail here.
        target.mRvProject = finder.findRequiredViewAsType(source, R.id.rv_project, "field 'mRvProject'", RecyclerView.class);
        target.mMultiStateView = finder.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvProject = null;
        target.mMultiStateView = null;
        this.target = null;
    }
}
