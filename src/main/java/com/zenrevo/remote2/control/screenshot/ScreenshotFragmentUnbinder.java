/*
 * Binds a ScreenshotFragment to its layout: the constructor resolves the progress, notice,
 * thumbnail and close views by id through ButterKnife's Finder, which throws when a required view
 * is missing, and stores them in the fragment's public fields. Taps on the close icon and on
 * globalScreenLayout go through debouncing listeners to onCloseBtnClick and onGlobalLayoutClicked.
 * unbind nulls those fields, detaches both listeners and clears target, so a repeated unbind
 * throws.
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

public class ScreenshotFragmentUnbinder<T extends ScreenshotFragment> implements Unbinder {
  protected T target;

  private View closeView;
  private View globalLayoutView;

  public ScreenshotFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.progressImageView = finder.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ProgressImageView.class);
    target.noticeTV = finder.findRequiredViewAsType(source, R.id.noticeTv, "field 'noticeTV'", TextView.class);
    target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.thumbnailImageView, "field 'thumbnailImageView'", FlexRatioImageView.class);
    View view;
    // Looked up once as a plain View so that the typed field and the listener share the same
    // instance.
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
    // A null target marks a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressImageView = null;
    target.noticeTV = null;
    target.thumbnailImageView = null;
    target.closeImageView = null;

    // The listeners hold the fragment, so they are detached along with the field references.
    closeView.setOnClickListener(null);
    closeView = null;
    globalLayoutView.setOnClickListener(null);
    globalLayoutView = null;

    this.target = null;
  }
}
