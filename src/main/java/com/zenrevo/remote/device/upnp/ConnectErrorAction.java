/*
 * Adapts an RxJava error callback to ConnectionManager.onConnectError, carrying the device and the
 * background flag captured when the connection attempt started.
 */
package com.zenrevo.remote.device.upnp;

import com.zenrevo.remote.device.ZenrevoDevice;

import rx.functions.Action1;

final class ConnectErrorAction implements Action1 {
    private final ZenrevoDevice device;
    private final boolean isBackground;

    private ConnectErrorAction(ZenrevoDevice device, boolean isBackground) {
        this.device = device;
        this.isBackground = isBackground;
    }

    public static Action1 create(ZenrevoDevice device, boolean isBackground) {
        return new ConnectErrorAction(device, isBackground);
    }

    private static Action1 createPrivate(ZenrevoDevice device, boolean isBackground) {
        return new ConnectErrorAction(device, isBackground);
    }

    @Override
    public void call(Object throwable) {
        // The raw Action1 passes an Object, which is cast to Throwable. Any other type would throw
        // ClassCastException.
        ConnectionManager.onConnectError(device, isBackground, (Throwable) throwable);
    }
}
