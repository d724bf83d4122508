/*
 * Click listener that forwards every click to the given fragment's onRetryClicked. It holds a
 * strong reference to that fragment for as long as the listener lives.
 */
package com.zenrevo.remote2.appstore.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  private final AppsMainFragment target;

  private RetryClickListener(AppsMainFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.onRetryClicked(view);
  }

  public static View.OnClickListener create(AppsMainFragment target) {
    return new RetryClickListener(target);
  }
}
