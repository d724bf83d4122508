/*
 * Click listener for one row's button that forwards the row position captured at bind time to the
 * holder's onItemClick, so each rebind must create a fresh listener.
 */
package com.zenrevo.remote.appstore.adapter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
  private final OnlineAppstoreAdapter.OnlineAppstoreHolder holder;
  private final int position;

  private ButtonClickListener(OnlineAppstoreAdapter.OnlineAppstoreHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  public static View.OnClickListener create(OnlineAppstoreAdapter.OnlineAppstoreHolder holder, int position) {
    return new ButtonClickListener(holder, position);
  }

  @Override public void onClick(View view) {
    holder.onItemClick(position, view);
  }
}
