/*
 * Adapts an RxJava success callback to ConnectionManager.onConnectSuccess for the device captured
 * when the connection attempt started.
 */
package com.zenrevo.remote.device.upnp;

import com.zenrevo.remote.device.ZenrevoDevice;

import okhttp3.ResponseBody;

import rx.functions.Action1;

final class ConnectSuccessAction implements Action1 {
    private final ZenrevoDevice device;

    private ConnectSuccessAction(ZenrevoDevice device) {
        this.device = device;
    }

    public static Action1 create(ZenrevoDevice device) {
        return new ConnectSuccessAction(device);
    }

    private static Action1 createPrivate(ZenrevoDevice device) {
        return new ConnectSuccessAction(device);
    }

    @Override
    public void call(Object responseBody) {
        // The emitted Object is cast to ResponseBody before it is forwarded.
        ConnectionManager.onConnectSuccess(device, (ResponseBody) responseBody);
    }
}
