/*
 * Callbacks that ConnectService uses to report connection state and received messages.
 */
package com.zenrevo.remote2.core.connect;

public interface ConnectionListener {

    void onConnected();

    void onMessage(Object msg);

    void onError(Throwable throwable);

    void onDisconnected(Throwable throwable);

}
