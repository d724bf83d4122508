/*
 * Runs the connection handshake and the heartbeat. connect sends a getDeviceName request to the
 * device, and the two action classes map the outcome onto DeviceConnectEvent codes for
 * ZenrevoDeviceStateManager. init creates the HeartBeat client and starts the UDP server, release
 * drops both, and the state manager starts and stops the heartbeat in between.
 */
package com.zenrevo.remote.device.upnp;

import android.content.Context;
import android.util.Log;

import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.midware.heartbeat.HeartBeat;
import com.zenrevo.remote.midware.message.UdpServer;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConnectionManager{
    private static final String TAG = ConnectionManager.class.getSimpleName();

    private HeartBeat client;

    private static ConnectionManager instance = null;

    private  ConnectionManager(){}

    /**
     * The lock is taken on every call, not only the first.
     */
    public static ConnectionManager getInstance() {
        synchronized (ConnectionManager.class) {
            if (instance == null) {
                instance = new ConnectionManager();
            }
        }
        return instance;
    }

    /**
     * Must run before startHeartbeat() or stopHeartbeat(), which use client.
     */
    public void init(Context context) {
        client = new HeartBeat();
        UdpServer.getInstance().start2();
    }

    /**
     * After this, client is null and startHeartbeat() or stopHeartbeat() throw
     * NullPointerException until init runs again.
     */
    public void release(Context context) {
        client = null;
        UdpServer.getInstance().stop();
    }

    public void startHeartbeat(){
        client.start();
    }

    public void stopHeartbeat(){
        client.stop();
    }

    public void connect(final ZenrevoDevice zenrevoDevice, final boolean isBackground) {
        // The phone's address is only logged; the request does not use it.
        String mobileIp = NetworkUtil.getCurrentIpAddress();
        Log.d(TAG, "mobileIp:" + mobileIp);

        // The request runs on an io thread and its result is held back 500 ms. The 5-second
        // timeout sits after that delay, so the wait counts toward it. Callbacks run on the main
        // thread.
        ApiClient.getInstance()
                .sendCommand(zenrevoDevice.getIp(), "" + zenrevoDevice.getPort(), "getDeviceName")
                .subscribeOn(Schedulers.io())
                .delay(500L, TimeUnit.MILLISECONDS)
                .timeout(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConnectSuccessAction.create(zenrevoDevice), ConnectErrorAction.create(zenrevoDevice, isBackground));

    }

    static void onConnectSuccess(ZenrevoDevice zenrevoDevice, ResponseBody responseBody) {
        ZenrevoDeviceStateManager.getInstance().onStateEvent(new DeviceConnectEvent(1, zenrevoDevice));
    }

    static void onConnectError(ZenrevoDevice zenrevoDevice, boolean isBackground, Throwable throwable) {
        // Any error whose text contains 204 counts as success with code 1, for example an HTTP 204
        // reply reported as an error.
        if (throwable.toString().contains("204")) {
            ZenrevoDeviceStateManager.getInstance().onStateEvent(new DeviceConnectEvent(1, zenrevoDevice));
        } else {
            // A background attempt reports code 4 with no device, so nothing is removed from the
            // discovery list. A user attempt reports code 2 with the device.
            if (isBackground) {
                ZenrevoDeviceStateManager.getInstance().onStateEvent(new DeviceConnectEvent(4));
            } else {
                ZenrevoDeviceStateManager.getInstance().onStateEvent(new DeviceConnectEvent(2, zenrevoDevice));
            }
        }
    }
}
