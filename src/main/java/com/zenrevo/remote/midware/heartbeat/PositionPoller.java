/*
 * Polls a UPnP renderer's AVTransport service once a second for its transport state and
 * republishes it on EventBus as a PlayState. start stores the device and control point and
 * schedules poll on a single-thread executor. Each poll runs a GetTransportInfo action through the
 * control point, whose callback either maps the state through handleTransportInfo or counts a
 * failure. Five failures with no success in between post an EmptyHolder, which NetworkMonitor
 * subscribes to, and stop the polling.
 */
package com.zenrevo.remote.midware.heartbeat;

import android.util.Log;

import com.zenrevo.remote.midware.state.EmptyHolder;
import com.zenrevo.remote.midware.state.PlayState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;
import org.greenrobot.eventbus.EventBus;

public final class PositionPoller {
    private static final String TAG = PositionPoller.class.getSimpleName();
    private static final long POLL_INTERVAL_MS = 1000;
    private static final int MAX_FAILURES = 5;
    private static final int INITIAL_THREADS = 1;
    private ScheduledExecutorService pollExecutor;
    /**
     * Set by start; while it is null, findAvTransportService returns null and poll sends nothing.
     */
    private RemoteDevice device;
    private ControlPoint controlPoint;
    /**
     * Counts consecutive failed GetTransportInfo calls; any received reply sets it back to 0.
     */
    private int failCount = 0;

    public void start(RemoteDevice remoteDevice, ControlPoint upControlPoint) {
        this.device = remoteDevice;
        pollExecutor = Executors.newScheduledThreadPool(INITIAL_THREADS);
        controlPoint = upControlPoint;

        Runnable positionPoller = new Runnable() {
            @Override
            public void run() {
                poll();
            }
        };

        // The first poll comes after 10 ms, then one per second.
        pollExecutor.scheduleAtFixedRate(positionPoller, 10, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (pollExecutor != null && !pollExecutor.isShutdown() && !pollExecutor.isTerminated()) {
            pollExecutor.shutdownNow();
        }
    }

    private void poll() {
        // If the device has no AVTransport service, the tick does nothing and failCount is left as
        // it is.
        if (findAvTransportService() != null) {
            controlPoint.execute(new GetTransportInfo(findAvTransportService()) {

                @Override
                public void received(ActionInvocation invocation, TransportInfo transportInfo) {
                    Log.d(TAG, "Receive position info ! "
                            + "transportState:" + transportInfo.getCurrentTransportState() + ","
                            + "transportStatus:" + transportInfo.getCurrentTransportStatus());
                    failCount = 0;
                    handleTransportInfo(transportInfo);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.w(TAG, "Fail to get position info ! " + defaultMsg);
                    failCount++;
                    // Example: five polls in a row fail, so failCount reaches 5; it is reset, an
                    // EmptyHolder is posted, and the executor is shut down.
                    if (failCount >= MAX_FAILURES) {
                        failCount = 0;
                        EventBus.getDefault().post(new EmptyHolder());
                        stop();
                    }
                }
            });
        }
    }

    // Posts 1 for playing, 2 for paused and 3 for stopped.
    private void handleTransportInfo(TransportInfo transportInfo) {
        // States not listed here, such as TRANSITIONING or RECORDING, post no event.
        if (transportInfo != null) {
            if (transportInfo.getCurrentTransportState() == TransportState.PAUSED_PLAYBACK
                    || transportInfo.getCurrentTransportState() == TransportState.PAUSED_RECORDING) {
                EventBus.getDefault().post(new PlayState(2));
            } else if (transportInfo.getCurrentTransportState() == TransportState.PLAYING) {
                EventBus.getDefault().post(new PlayState(1));
            } else if (transportInfo.getCurrentTransportState() == TransportState.STOPPED
                    || transportInfo.getCurrentTransportState() == TransportState.NO_MEDIA_PRESENT) {
                EventBus.getDefault().post(new PlayState(3));
            }
        }
    }


    /**
     * Looks the service up by its UDA type name AVTransport on every call; poll calls it twice per
     * tick.
     */
    public Service findAvTransportService() {
        if (device == null) {
            Log.e(TAG, "getAVTransportService failse WhTv is null");
            return null;
        } else {
            return device.findService(new UDAServiceType("AVTransport"));
        }
    }
}
