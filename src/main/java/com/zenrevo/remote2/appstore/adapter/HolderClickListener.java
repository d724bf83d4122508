/*
 * Keeps a holder and the position it was bound at, and forwards each click to that holder's
 * onButtonClick with this fixed position and the clicked view.
 */
package com.zenrevo.remote2.appstore.adapter;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {

    private final OnlineAppstoreAdapter.OnlineAppstoreHolder holder;
    private final int position;

    private HolderClickListener(OnlineAppstoreAdapter.OnlineAppstoreHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * The position is frozen when the listener is made, so each bind installs a fresh listener to
     * report the current row.
     */
    public static View.OnClickListener create(OnlineAppstoreAdapter.OnlineAppstoreHolder holder, int position) {
        return new HolderClickListener(holder, position);
    }

    @Override
    public void onClick(View v) {
        holder.onButtonClick(position, v);
    }
}
