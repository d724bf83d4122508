/*
 * Wires the popup's two continuous-action arrow buttons to their layout views on construction and
 * clears them again in unbind. The target field doubles as the bound flag: a second unbind finds
 * it null and throws instead of clearing twice.
 */
package com.zenrevo.remote2.control.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;

public class FocusPopupWindowBinding<T extends FocusPopupWindow> implements Unbinder {
  protected T target;

  public FocusPopupWindowBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.leftBtn = finder.findRequiredViewAsType(source, R.id.popwindow_focus_left, "field 'leftBtn'", ContinuousActionImageView.class);
    target.rightBtn = finder.findRequiredViewAsType(source, R.id.popwindow_focus_right, "field 'rightBtn'", ContinuousActionImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After a successful unbind the target is null, so any further call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftBtn = null;
    target.rightBtn = null;

    this.target = null;
  }
}
