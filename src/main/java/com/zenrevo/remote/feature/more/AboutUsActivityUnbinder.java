/*
 * Fills AboutUsActivity's two TextView fields from the source and nulls them again on unbind,
 * which may happen only once.
 */
package com.zenrevo.remote.feature.more;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class AboutUsActivityUnbinder<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.versionTextView = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTextView'", TextView.class);
    target.buildCodeTextView = finder.findRequiredViewAsType(source, R.id.build_code, "field 'buildCodeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionTextView = null;
    target.buildCodeTextView = null;

    this.target = null;
  }
}
