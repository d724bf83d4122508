/*
 * Fills FeedbackActivity's four view fields from the source and routes clicks on the submit button
 * to onSubmit. Unbind nulls the fields, removes the click listener and may run only once.
 */
package com.zenrevo.remote.feature.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class FeedbackActivityUnbinder<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View submitView;

  public FeedbackActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.feedbackEditText = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'feedbackEditText'", EditText.class);
    target.contactEditText = finder.findRequiredViewAsType(source, R.id.et_contact, "field 'contactEditText'", EditText.class);
    target.wordCountTextView = finder.findRequiredViewAsType(source, R.id.tv_feedback_word_count, "field 'wordCountTextView'", TextView.class);
    // The submit button is looked up once and used both as the field, after a cast to Button, and
    // as the click source.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'onSubmit'");
    target.submitBtn = finder.castView(view, R.id.btn_submit, "field 'submitBtn'", Button.class);
    submitView = view;
    // Debouncing drops rapid repeat taps before they reach onSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedbackEditText = null;
    target.contactEditText = null;
    target.wordCountTextView = null;
    target.submitBtn = null;

    // The listener is cleared through the kept view reference, since the target's field is already
    // null.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
