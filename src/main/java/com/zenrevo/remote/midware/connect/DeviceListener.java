/*
 * Callbacks for a TV connecting, disconnecting, or its connection state changing.
 */
package com.zenrevo.remote.midware.connect;

public interface DeviceListener {
    void onTvConnected(ZenrevoTv tv);

    void onTvDisconnected(ZenrevoTv tv);

    void onConnectionChanged();
}
