/*
 * Checks every five seconds whether the connected TV still answers, and reports a lost connection
 * after repeated failures. start schedules onTick on a single-thread executor. Each tick looks up
 * the connected device, asks it for its device name, and also sends a heartbeat registration
 * carrying this phone's name and IP. Replies and errors to the name request update failCount and
 * connectionLost. Two failures in a row after a successful reply stop the schedule and post a
 * disconnect event to the device state manager.
 */
package com.zenrevo.remote.midware.heartbeat;

import android.util.Log;

import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.util.DeviceInfo2;
import com.zenrevo.remote.midware.util.NetworkUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class HeartBeat {
    private static final String TAG = HeartBeat.class.getSimpleName();
    private static final long HEARTBEAT_INTERVAL_MS = 5000;
    private static final int MAX_FAILURES = 2;
    private static final int INITIAL_THREADS = 1;
    private ScheduledExecutorService heartbeatExecutor;
    private int failCount = 0;
    /**
     * Starts true, so failures before the first successful reply only raise failCount and never
     * post the disconnect event.
     */
    private boolean connectionLost = true;

    public void start() {
        heartbeatExecutor = Executors.newScheduledThreadPool(INITIAL_THREADS);

        Runnable heartbeatsSender = () -> onTick();

        // The first tick comes after 10 ms, then one every HEARTBEAT_INTERVAL_MS; each start call
        // builds a new executor.
        heartbeatExecutor.scheduleAtFixedRate(heartbeatsSender, 10, HEARTBEAT_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
    }

    void onTick() {
        sendHeartBeat();
    }

    public void stop() {
        // Guarded so that stopping twice, or before start, does nothing.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown() && !heartbeatExecutor.isTerminated()) {
            heartbeatExecutor.shutdownNow();
        }
    }

    private void sendHeartBeat() {
        Log.d(TAG, "sendHeartBeat");
        final ZenrevoTv connectedTv = (ZenrevoTv) ZenrevoDeviceStateManager.getInstance().getConnectedDevice();
        if (connectedTv == null) {
            Log.d(TAG, "connectedTv is null");
        } else {
            final String mobileIp = NetworkUtil.getCurrentIpAddress();

            Log.d(TAG, "mobileIp:" + mobileIp);

            // A reply within 5 s counts as alive; when no reply comes in time, the timeout reaches
            // handleError as an error.
            ApiClient.getInstance().sendCommand(connectedTv.getIp(),
                    String.valueOf(connectedTv.getPort()), "getDeviceName")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(5000, TimeUnit.MILLISECONDS)
                    .subscribe(response -> handleResponse(response),
                            throwable -> handleError(throwable));
            // Errors here are swallowed, so a failed heartbeat registration never changes
            // failCount or connectionLost.
            ApiClient.getInstance().registerMobile(
                    connectedTv.getIp(),
                    String.valueOf(connectedTv.getPort()),
                    "heartbeat", DeviceInfo2.getDevice(), mobileIp)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        // The heartbeat reply itself is ignored; liveness is tracked by the device name request.
                        @Override
                        public void onNext(ResponseBody response) {
                        }
                    });
        }
    }

    private void handleResponse(ResponseBody response) {
        Log.d(TAG, "onNext");
        failCount = 0;
        connectionLost = false;
    }

    private void handleError(Throwable throwable) {
        // A 204 reply still means the TV answered.
        if (throwable.toString().contains("204")) {
            failCount = 0;
            connectionLost = false;
        } else {
            Log.d(TAG, "onError");
            failCount++;
            // Example: after one success, errors on the next two ticks push failCount to 2, which
            // stops the schedule and posts DeviceConnectEvent(3); connectionLost stays false
            // afterwards.
            if (failCount >= MAX_FAILURES && !connectionLost) {
                failCount = 0;
                stop();
                ZenrevoDeviceStateManager.getInstance().onStateEvent(new DeviceConnectEvent(3));
            }
        }
    }
}
