/*
 * Attaches the two entries on the more screen to the activity's feedback and aboutUs methods. It
 * keeps both views so unbind can remove their listeners. DebouncingOnClickListener drops repeat
 * taps until clicks are re-enabled on the main thread, so a double tap opens one screen rather
 * than two.
 */
package com.zenrevo.remote2.feature.more;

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
    // findRequiredView throws, naming the method, if the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.aboutUs();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    this.target = null;
  }
}
