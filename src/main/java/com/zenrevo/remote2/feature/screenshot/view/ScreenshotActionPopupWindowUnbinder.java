/*
 * Fills and clears the seven bound view fields of ScreenshotActionPopupWindow. The constructor
 * looks each one up by id in the given source through the Finder, using required lookups. unbind
 * sets all of them back to null. The generic parameter lets the same unbinder serve any subclass
 * of the popup.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ScreenshotActionPopupWindowUnbinder<T extends ScreenshotActionPopupWindow> implements Unbinder {
  protected T popupWindow;

  public ScreenshotActionPopupWindowUnbinder(T popupWindow, Finder finder, Object source) {
    this.popupWindow = popupWindow;

    popupWindow.shareTextView = finder.findRequiredViewAsType(source, R.id.action_bar_share_text, "field 'shareTextView'", TextView.class);
    popupWindow.shareImageView = finder.findRequiredViewAsType(source, R.id.action_bar_share_image, "field 'shareImageView'", ImageView.class);
    popupWindow.shareBtn = finder.findRequiredView(source, R.id.screenshot_action_share, "field 'shareBtn'");
    popupWindow.deleteTextView = finder.findRequiredViewAsType(source, R.id.action_bar_delete_text, "field 'deleteTextView'", TextView.class);
    popupWindow.deleteImageView = finder.findRequiredViewAsType(source, R.id.action_bar_delete_image, "field 'deleteImageView'", ImageView.class);
    popupWindow.deleteBtn = finder.findRequiredView(source, R.id.screenshot_action_delete, "field 'deleteBtn'");
    popupWindow.barView = finder.findRequiredView(source, R.id.screenshot_action_bar, "field 'barView'");
  }

  @Override
  public void unbind() {
    T target = this.popupWindow;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.shareTextView = null;
    target.shareImageView = null;
    target.shareBtn = null;
    target.deleteTextView = null;
    target.deleteImageView = null;
    target.deleteBtn = null;
    target.barView = null;

    // Dropping the target is what makes a repeated unbind detectable.
    this.popupWindow = null;
  }
}
