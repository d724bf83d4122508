/*
 * Binding helper for the row: the constructor looks up the title, summary and switch views in the
 * source and stores them in the target's fields, and unbind() clears them again. A second unbind()
 * throws, because the first one drops the target reference.
 */
package com.zenrevo.remote2.base.view;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class SwitchItemViewUnbinder<T extends SwitchItemView> implements Unbinder {
  protected T target;

  public SwitchItemViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleTv = finder.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.summaryTv = finder.findRequiredViewAsType(source, R.id.summaryTv, "field 'summaryTv'", TextView.class);
    target.compatSwitch = finder.findRequiredViewAsType(source, R.id.compatSwitch, "field 'compatSwitch'", SwitchCompat.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.summaryTv = null;
    target.compatSwitch = null;

    this.target = null;
  }
}
