/*
 * Entry point ButterKnife uses for the feedback screen; it casts the target and builds its
 * unbinder.
 */
package com.zenrevo.remote2.feature.more;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (FeedbackActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, FeedbackActivity target, Object source) {
    return new FeedbackActivityUnbinder<>(target, finder, source);
  }
}
