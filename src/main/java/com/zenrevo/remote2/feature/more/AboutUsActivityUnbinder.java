/*
 * Assigns the about screen's two text views by ID and nulls them again on unbind.
 */
package com.zenrevo.remote2.feature.more;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class AboutUsActivityUnbinder<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TextView.
    target.versionTextView = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTextView'", TextView.class);
    target.buildCodeTextView = finder.findRequiredViewAsType(source, R.id.build_code, "field 'buildCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTextView = null;
    target.buildCodeTextView = null;

    this.target = null;
  }
}
