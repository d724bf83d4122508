/*
 * Binds the connect button of a RemoteControlDisconnectedFragment so that a debounced click calls
 * conn. unbind removes that listener once; a second unbind throws because target is already null.
 */
package com.zenrevo.remote2.control;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class DisconnectedFragmentUnbinder<T extends RemoteControlDisconnectedFragment> implements Unbinder {
  protected T target;

  private View connectBtnView;

  public DisconnectedFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_connect, "method 'conn'");
    connectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conn();
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;

    this.target = null;
  }
}
