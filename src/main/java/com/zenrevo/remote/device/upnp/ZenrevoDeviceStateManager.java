/*
 * Owns the connection state for the app's single target device and links discovery, connection and
 * network changes. init registers a network receiver and sets up both managers, and later calls
 * rely on these until release clears them. Connection outcomes arrive as DeviceConnectEvent codes
 * in onStateEvent, which updates the fields, renderer, event subscriptions and heartbeat, then
 * reposts the event on EventBus. Wi-Fi or hotspot changes either start a new search or clear the
 * device list.
 */
package com.zenrevo.remote.device.upnp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.zenrevo.remote.base.event.SimpleEvent;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.device.event.DeviceEvent;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.device.DeviceInfo2;
import com.zenrevo.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ZenrevoDeviceStateManager {

    private static final String TAG = ZenrevoDeviceStateManager.class.getSimpleName();
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private int state;
    private ZenrevoDevice connectedDevice;
    private ZenrevoDevice connectingDevice;
    private AvTransportManager discoveryManager;
    private ConnectionManager connectionManager;
    private NetworkReceiver receiver;

    private static ZenrevoDeviceStateManager instance = null;

    private ZenrevoDeviceStateManager() {
    }

    public static ZenrevoDeviceStateManager getInstance() {
        synchronized (ZenrevoDeviceStateManager.class) {
            if (instance == null) {
                instance = new ZenrevoDeviceStateManager();
            }
        }
        return instance;
    }

    public void init(Context context) {
        receiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, intentFilter);
        state = STATE_CONNECTING;


        // refreshDiscovery below uses discoveryManager, so it must be set first.
        // ConnectionManager.init creates the heartbeat client that onStateEvent later needs.
        discoveryManager = AvTransportManager.getInstance();
        discoveryManager.init(context);

        connectionManager = ConnectionManager.getInstance();
        connectionManager.init(context);
        refreshDiscovery();
        ConnectedDevHelper.getInstance().init(context);
    }

    /**
     * After release both manager fields are null, so connect, search, disconnect and
     * refreshDiscovery throw NullPointerException until init runs again.
     */
    public void release(Context context) {
        context.unregisterReceiver(receiver);
        discoveryManager.release(context);
        discoveryManager = null;
        connectionManager.release(context);
        connectionManager = null;
    }

    public void refreshDiscovery() {
        discoveryManager.searchDevices();
    }

    public void connect(final ZenrevoDevice zenrevoDevice, final boolean isBackground) {
        // Code 0 is posted first, so listeners see the device as in progress before the request
        // starts. The discovery listener is cleared afterward.
        onStateEvent(new DeviceConnectEvent(0, zenrevoDevice));
        connectionManager.connect(zenrevoDevice, isBackground);
        discoveryManager.getDeviceManager().setListener(null);
    }

    /**
     * Posts code 0 without a device, starts a search for the query, and schedules onConnectTimeout
     * 10 seconds later on a computation thread. The returned subscription is discarded, so the
     * timer still fires after an earlier success, and onConnectTimeout checks connectedDevice
     * itself.
     */
    public void search(String query) {
        onStateEvent(new DeviceConnectEvent(0));

        discoveryManager.searchDevice(query);

        Observable.just((Object) null)
                .delay(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(ConnectTimeoutAction.create(this));
    }

    void onConnectTimeout(Object nothing) {
        // Runs on a computation thread. If no device connected within the 10 seconds, it posts
        // code 2 with no device, so nothing is removed from the discovery list.
        if (connectedDevice == null) {
            discoveryManager.getDeviceManager().setListener(null);
            state = STATE_CONNECTING;
            onStateEvent(new DeviceConnectEvent(2));
        }
    }

    public void disconnect() {
        // Only a connected device is removed from discovery. The unsubscribe, the renderer reset
        // and the heartbeat stop always run, even when nothing was connected.
        if (connectedDevice != null) {
            discoveryManager.removeDevice2(connectedDevice.getDevice());
            setConnectedDevice(null);
            state = STATE_CONNECTING;
        }
        discoveryManager.unsubscribeEvents();
        discoveryManager.setRenderer(null);
        connectionManager.stopHeartbeat();
    }

    public int getState() {
        return state;
    }

    public ZenrevoDevice getConnectingDevice() {
        return connectingDevice;
    }

    public ZenrevoDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(ZenrevoDevice zenrevoDevice) {
        connectedDevice = zenrevoDevice;
    }

    public List<ZenrevoDevice> getDevices() {
        return discoveryManager.getDevices();
    }

    /**
     * Codes: 0 is a connect started, 1 connected, 2 failed, 3 disconnect, and 4 a background
     * failure. Every branch except 0 clears connectingDevice, and 0 records it. The event is
     * posted to EventBus only after the fields change, so subscribers read the new state.
     */
    public void onStateEvent(DeviceConnectEvent event) {
        int type = event.getState();
        if (type == 1) {
            ZenrevoDevice zenrevoDevice = event.getDevice();
            // Code 1 needs a non-null device. Its UDN is stored before the renderer and
            // subscriptions switch to it.
            saveLastDevice(zenrevoDevice);
            setConnectedDevice(zenrevoDevice);
            discoveryManager.setRenderer(zenrevoDevice.getDevice());
            discoveryManager.unsubscribeEvents();
            discoveryManager.subscribeEvents();
            connectionManager.stopHeartbeat();
            connectionManager.startHeartbeat();

            state = STATE_IDLE;
            connectingDevice = null;

            //添加到连接设备列表
            DeviceInfo2 deviceInfo2 = new DeviceInfo2();
            deviceInfo2.setAddress(zenrevoDevice.getIp());
            if (!TextUtils.isEmpty(zenrevoDevice.getName())) {
                deviceInfo2.setName(zenrevoDevice.getName());
            }
            // Port here holds a type code: 1 for projector types, 2 for sphinx, and 0 otherwise.
            // For example, deviceType "mone" gives 1.
            deviceInfo2.setPort(zenrevoDevice.isProjectorDevice() ? 1 : (zenrevoDevice.isFMDevice()? 2 : 0));
            deviceInfo2.setFlags(0);
            ConnectedDevHelper.getInstance().saveDevice(deviceInfo2);
        } else if (type == 3) {
            // disconnect already resets state when a device was connected. Repeating the reset
            // here also covers the case where none was.
            disconnect();
            state = STATE_CONNECTING;
            connectingDevice = null;
        } else if (type == 2) {
            ZenrevoDevice zenrevoDevice = event.getDevice();
            if (zenrevoDevice != null) {
                discoveryManager.removeDevice2(zenrevoDevice.getDevice());
            }
            state = STATE_CONNECTING;
            connectingDevice = null;
        } else if (type == 4) {
            state = STATE_CONNECTING;
            connectingDevice = null;
        } else if (type == 0) {
            state = STATE_CONNECTED;
            connectingDevice = event.getDevice();
        }

        EventBus.getDefault().post(event);
    }

    private void saveLastDevice(ZenrevoDevice zenrevoDevice) {
        // Only the UDN is stored; the other fields of the saved object keep their defaults.
        ZenrevoDevice dummy = new ZenrevoDevice();
        dummy.setUdn(zenrevoDevice.getUdn());
        Hawk.put("KEY_LAST_CONNECTED_DEVICE", dummy);
    }

    public void onDiscoveryEvent(DeviceEvent event) {
        com.zenrevo.utils.Logger.log(TAG, "onDiscoveryEvent: " + event);
        EventBus.getDefault().post(event);
    }


    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                EventBus.getDefault().post(new SimpleEvent());

                if (NetworkUtils.isWifiConnected()) {
                    if (connectedDevice == null) {
                    }
                    refreshDiscovery();
                } else if (NetworkUtils.isMobileConnected()) {
                    // On mobile data the discovered devices are dropped, while the connected
                    // device and the state stay as they are.
                    discoveryManager.removeAllDevices();
                }
            } else if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
                // This local state shadows the field, which stays unchanged. A missing extra reads
                // as 0 and clears the list.
                int state = intent.getIntExtra("wifi_state", 0);
                if (WIFI_AP_STATE_ENABLED == state) {
                    refreshDiscovery();
                } else {
                    discoveryManager.removeAllDevices();
                }
            }

        }
    }
}
