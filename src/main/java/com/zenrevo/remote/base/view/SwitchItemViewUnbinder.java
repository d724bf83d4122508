/*
 * Fills SwitchItemView's three bound view fields in its constructor and clears them again in
 * unbind. Each lookup is required, so a layout that lacks one of the ids, or holds another type
 * there, fails at bind time. The quoted field name is used in that error.
 */
package com.zenrevo.remote.base.view;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class SwitchItemViewUnbinder<T extends SwitchItemView> implements Unbinder {
    protected T target;

    public SwitchItemViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.titleTv = finder.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.summaryTv = finder.findRequiredViewAsType(source, R.id.summaryTv, "field 'summaryTv'", TextView.class);
        target.compatSwitch = finder.findRequiredViewAsType(source, R.id.compatSwitch, "field 'compatSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleTv = null;
        target.summaryTv = null;
        target.compatSwitch = null;

        this.target = null;
    }


}
