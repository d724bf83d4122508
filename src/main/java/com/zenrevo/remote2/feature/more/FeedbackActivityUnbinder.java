/*
 * Assigns the feedback form's views to its fields and attaches the submit click handler. unbind
 * nulls those fields and removes the listener. The submit button is looked up once and used both
 * as the typed field and as the click source.
 */
package com.zenrevo.remote2.feature.more;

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
    // One lookup serves both the field and the handler, so the error description names both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'onSubmit'");
    // castView throws if the view is not a Button.
    target.submitBtn = finder.castView(view, R.id.btn_submit, "field 'submitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedbackEditText = null;
    target.contactEditText = null;
    target.wordCountTextView = null;
    target.submitBtn = null;

    // Only the submit view holds a listener, so it is the only view whose listener is removed.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
