/*
 * Binds ScreenshotFragment's four overlay views into its fields and sends clicks on the close icon
 * and the whole-screen layout to hideFrag() and clickGlobalLayout(). The constructor requires
 * every view to exist in source. unbind() nulls the fields, removes both listeners through this
 * binder's own references, and may run only once.
 */
package com.zenrevo.remote.control.screenshot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.FlexRatioImageView;
import com.zenrevo.remote.control.view.ProgressImageView;

// Generated code from Butter Knife. Do not modify!
public class ScreenshotFragmentUnbinder<T extends ScreenshotFragment> implements Unbinder {
  protected T target;

  private View closeButton;

  private View globalLayoutView;

  public ScreenshotFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.progressImageView = finder.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ProgressImageView.class);
    target.noticeTV = finder.findRequiredViewAsType(source, R.id.noticeTv, "field 'noticeTV'", TextView.class);
    target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.thumbnailImageView, "field 'thumbnailImageView'", FlexRatioImageView.class);
    // One lookup serves both the closeImageView field and the hideFrag() click.
    view = finder.findRequiredView(source, R.id.closeImageView, "field 'closeImageView' and method 'hideFrag'");
    // castView fails with the quoted description if the close view is not an ImageView.
    target.closeImageView = finder.castView(view, R.id.closeImageView, "field 'closeImageView'", ImageView.class);
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideFrag();
      }
    });
    view = finder.findRequiredView(source, R.id.globalScreenLayout, "method 'clickGlobalLayout'");
    globalLayoutView = view;
    // Clicks on the whole layout are debounced like the close icon, so a quick double tap calls
    // clickGlobalLayout() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGlobalLayout();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressImageView = null;
    target.noticeTV = null;
    target.thumbnailImageView = null;
    target.closeImageView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    globalLayoutView.setOnClickListener(null);
    globalLayoutView = null;

    this.target = null;
  }
}
