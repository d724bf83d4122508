/*
 * Attaches click listeners for feedback and aboutUs to views found in the source and removes them
 * on unbind. The views are kept only so unbind can clear their listeners. A cleared target marks
 * the bindings as gone, so a second unbind throws.
 */
package com.zenrevo.remote.feature.more;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class MoreActivityUnbinder<T extends MoreActivity> implements Unbinder {
  protected T target;

  private View feedbackView;

  private View aboutUsView;

  public MoreActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the feedback id is missing, naming the method in the message.
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    this.target = null;
  }
}
