/*
 * Entry point ButterKnife uses to bind a FeedbackActivity; all lookups and wiring happen in the
 * unbinder's constructor.
 */
package com.zenrevo.remote.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedbackActivity target, Object source) {
    return new FeedbackActivityUnbinder<>(target, finder, source);
  }
}
