/*
 * Binds the disconnected page's connect button to the fragment's conn() method and undoes that
 * binding in unbind(), which may run only once per binder.
 */
package com.zenrevo.remote.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

// Generated code from Butter Knife. Do not modify!
public class RemoteControlDisconnectedFragmentUnbinder<T extends RemoteControlDisconnectedFragment> implements Unbinder {
  protected T target;

  private View connectButton;

  public RemoteControlDisconnectedFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when R.id.btn_connect is missing, so the
    // layout must contain it.
    view = finder.findRequiredView(source, R.id.btn_connect, "method 'conn'");
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conn();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener releases the anonymous listener's hold on target.
    connectButton.setOnClickListener(null);
    connectButton = null;

    this.target = null;
  }
}
