/*
 * Wires a ScreenRedcordingFragment to its layout through ButterKnife's Finder and later releases
 * it. The constructor looks up the progress, notice, thumbnail and close views by id and stores
 * them in the target's public fields. It also attaches debouncing click listeners that forward
 * taps on the close icon and on globalScreenLayout to onCloseBtnClick and onGlobalLayoutClicked.
 * unbind nulls those fields, detaches both listeners and clears target, so a second call throws.
 */
package com.zenrevo.remote2.control.screenshot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.FlexRatioImageView;
import com.zenrevo.remote2.control.view.ProgressImageView;

public class ScreenRecordingFragmentUnbinder<T extends ScreenRedcordingFragment> implements Unbinder {
  protected T target;

  private View closeView;
  private View globalLayoutView;

  public ScreenRecordingFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.progressImageView = finder.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ProgressImageView.class);
    target.noticeTV = finder.findRequiredViewAsType(source, R.id.noticeTv, "field 'noticeTV'", TextView.class);
    target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.thumbnailImageView, "field 'thumbnailImageView'", FlexRatioImageView.class);
    View view;
    // The close view is fetched once as a plain View so that one instance serves both the typed
    // field, via castView, and the click listener.
    view = finder.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'onCloseBtnClick'");
    target.closeImageView = finder.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.globalScreenLayout, "method 'onGlobalLayoutClicked'");
    globalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind and is what makes a repeated call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressImageView = null;
    target.noticeTV = null;
    target.thumbnailImageView = null;
    target.closeImageView = null;

    // The listeners capture target, so detaching them stops the views from keeping the fragment
    // reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    globalLayoutView.setOnClickListener(null);
    globalLayoutView = null;

    this.target = null;
  }
}
