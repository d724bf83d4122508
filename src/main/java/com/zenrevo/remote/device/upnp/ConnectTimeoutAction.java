/*
 * Adapts an RxJava callback to onConnectTimeout on the manager instance captured at creation. This
 * lets a delayed emission check whether a connection arrived.
 */
package com.zenrevo.remote.device.upnp;

import rx.functions.Action1;

final class ConnectTimeoutAction implements Action1 {
    private final ZenrevoDeviceStateManager owner;

    private ConnectTimeoutAction(ZenrevoDeviceStateManager owner) {
        this.owner = owner;
    }

    public static Action1 create(ZenrevoDeviceStateManager owner) {
        return new ConnectTimeoutAction(owner);
    }

    private static Action1 createPrivate(ZenrevoDeviceStateManager owner) {
        return new ConnectTimeoutAction(owner);
    }

    @Override
    public void call(Object nothing) {
        // The emitted value is passed through and never read.
        owner.onConnectTimeout(nothing);
    }
}
