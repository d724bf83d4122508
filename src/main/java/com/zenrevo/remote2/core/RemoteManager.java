/*
 * Keeps one app-wide connection to a remote device and tracks it through start, success, failure
 * and drop. init registers a receiver for connectivity and hotspot broadcasts and starts device
 * discovery, so it must run before the other methods, which use the stored context and discovery
 * client. connect opens a socket through ConnectionManager and retries on failure. A DeviceInfo
 * reply then triggers an HTTP fetch of the device's details, and success is declared only after
 * that fetch. Every state change goes through onConnectionChanged, which updates connectionState,
 * connectedDevice and targetDevice, posts the event on EventBus and writes analytics.
 */
package com.zenrevo.remote2.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.zenrevo.remote.R;
import com.zenrevo.remote.midware.network.Logger;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.util.NetworkUtil;
import com.zenrevo.remote2.base.event.BaseEvent;
import com.zenrevo.remote2.base.event.PlaceholderEvent;
import com.zenrevo.remote2.base.helper.AnalyticsHelper;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.core.connect.ConnectionListener;
import com.zenrevo.remote2.core.connect.ConnectionManager;
import com.zenrevo.remote2.core.connect.DeviceDiscovery;
import com.zenrevo.remote2.core.model.DeviceInfo;
import com.zenrevo.remote2.device.DeviceInfo2;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceChangedEvent;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.midware.bean.TVDeviceInfo;
import com.zenrevo.remote2.midware.device.NetworkUtils2;
import com.zenrevo.remote2.util.StackTraceUtils;
import com.zenrevo.utils.NetworkUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RemoteManager {

    public static final String TAG = "NRemoteManager";

    /**
     * These match the action codes carried by DeviceConnectEvent; the code also uses 3 for a
     * dropped connection and 4 for a saved device that could not be reached.
     */
    public static final int ACTION_CONNECT_START = 0;
    public static final int ACTION_CONNECT_SUCCESS = 1;
    public static final int ACTION_CONNECT_FAILED = 2;

    /**
     * Value of the wifi_state extra that the receiver treats as hotspot on; every other value
     * counts as off.
     */
    public static final int WIFI_AP_STATE_ENABLED = 13;
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private static RemoteManager instance = null;

    private Context context;
    private NetworkStateReceiver receiver;
    private DeviceDiscovery connectClient;

    /**
     * Device currently being connected: set by action 0 and cleared by actions 1, 2 and 3.
     */
    private ZenrevoDevice connectedDevice;
    /**
     * Device of the last successful connection: set by action 1 and cleared by disconnect.
     * sendUdpServerInfo needs it.
     */
    private ZenrevoDevice targetDevice;
    // 0: 已连接, 1: 未连接, 2: 连接中
    private int connectionState;

    private boolean wifiApEnabled;//由WIFI_AP_STATE_CHANGED广播置值
    /**
     * Counts failed attempts in the current connect sequence and is shared across retries; it is
     * reset to 0 on connection and after the last retry.
     */
    private int retryCount = 0;

    /**
     * The check and the creation both run under the class lock, so concurrent first calls get the
     * same instance; init still has to be called separately.
     */
    public static RemoteManager getInstance() {
        synchronized (RemoteManager.class) {
            if (instance == null) {
                instance = new RemoteManager();
            }
        }
        return instance;
    }

    private RemoteManager() {
        wifiApEnabled = false;
    }

    /**
     * Must run once before anything else: it stores the context used for toasts, IP lookups and
     * analytics, listens for connectivity and hotspot broadcasts, marks the state not connected
     * and starts discovery.
     */
    public void init(Context context) {
        this.context = context;

        receiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);

        connectionState = 1;

        connectClient = new DeviceDiscovery();
        connectClient.startDiscovery(context);

        ConnectedDevHelper.getInstance().init(context);
    }

    /**
     * Undoes the registration made in init by passing back the same receiver object.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

    /**
     * Posts action 0 first, so connectionState is 2 while the socket opens; each retry re-enters
     * this method and posts action 0 again. saved decides the final failure: a saved device gets
     * action 4, while an unsaved one is removed from discovery.
     */
    public void connect(final ZenrevoDevice device, final boolean saved) {
        Log.e(TAG, "phone start connect -->" + device.getIp() + "port=" + device.getPort() + "--httpPort->" + device.getHttpport());
        onConnectionChanged(new DeviceConnectEvent(0, device));
        ConnectionManager.getInstance().connect(device.getIp(), device.getPort(),
                new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        Log.e(TAG, "connectSuccess");
                        retryCount = 0;
                        // Handshake step: send this phone's DeviceInfo, then wait in onMessage for
                        // the device's DeviceInfo carrying its HTTP port; connectionState stays 2
                        // until that arrives.
                        DeviceInfo mDeviceInfo = DeviceInfo.buildMobileDevice(ConnectionManager.getInstance().getPort());
                        ConnectionManager.getInstance().send(mDeviceInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        Log.e(TAG, "connectFailed, the count is " + retryCount);
                        // Retries the same device up to 5 times, one port higher each time; a
                        // device starting at port 5000 is tried on 5000 to 5005. The new port
                        // stays set on the device only if a retry succeeds, and retryCount is
                        // shared by every connect call.
                        if (retryCount < 5) {
                            retryCount++;
                            device.setPort(device.getPort() + 1);
                            connect(device, saved);
                        } else {
                            // Undoes the retry increments: after 5 retries a device that began at
                            // 5000 sits at 5005, and 5005 - 5 restores 5000.
                            device.setPort(device.getPort() - retryCount);
                            retryCount = 0;
                            // Action 4 falls into the default branch of onConnectionChanged,
                            // leaving the state as it was. Action 2 sets not connected and carries
                            // no device.
                            if (saved) {
                                onConnectionChanged(new DeviceConnectEvent(4, device));
                            } else {
                                connectClient.removeDevice(device);
                                onConnectionChanged(new DeviceConnectEvent(2));
                            }

                            AnalyticsHelper.reportConnectResult(device, false, StackTraceUtils.getStackTraceString(t));
                        }
                    }

                    @Override
                    public void onDisconnected(Throwable t) {
                        Log.e(TAG, "disconnected");
                        // onConnectionChanged ignores this while the state is 2, so a drop during
                        // a retry sequence is not handled.
                        onConnectionChanged(new DeviceConnectEvent(3));

                        AnalyticsHelper.reportDisconnect(device, StackTraceUtils.getStackTraceString(t));
                    }

                    @Override
                    public void onMessage(Object message) {
                        if (!(message instanceof FrameworkMessage.KeepAlive))
                            Log.e(TAG, "received--->" + message);
                        // A DeviceInfo reply completes the handshake. Every other message,
                        // keep-alives included, goes to EventBus for the rest of the app.
                        if (message instanceof DeviceInfo) {
                            DeviceInfo deviceInfo = (DeviceInfo) message;
                            Log.e(TAG, "has recive new Content---->" + deviceInfo.getHttpPort());
                            device.setHttpport(deviceInfo.getHttpPort());
                            syncDeviceInfo(device, true);
                        } else
                            EventBus.getDefault().post(message);
                    }
                }
        );
        AnalyticsHelper.reportConnectStart(device);
    }

    /**
     * Fetches the device's details over HTTP and saves it to the connected-device list. When
     * notify is true, it also declares the connection successful and registers the phone's UDP
     * server on the device. The request runs on the io scheduler and its callbacks on the main
     * thread, so the state changes made here happen on the main thread.
     */
    private void syncDeviceInfo(final ZenrevoDevice device, final boolean notify) {
        Log.d(TAG, "syncDeviceSupportFunction:---->" + device.getHttpport());
        try {
            int port = device.getHttpport();
            if (port == 0)
                port = 8899;//没有配置全部为默认端口

            com.zenrevo.remote2.midware.api.ApiClient.getService()
                    .getDeviceInfo(device.getIp(), String.valueOf(port))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TVDeviceInfo>() {
                        @Override
                        public void onNext(TVDeviceInfo tvDeviceInfo) {
                            handleTvDeviceInfo(tvDeviceInfo);
                        }

                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "syncDeviceSupportFunction onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "syncDeviceSupportFunction onError");
                            // A failed details request still counts as a connection: the entry is
                            // saved with the name already known, and the same success path runs.
                            if (notify) {
                                onConnectionChanged(new DeviceConnectEvent(1, device));
                                DeviceInfo2 deviceInfo2 = new DeviceInfo2();
                                deviceInfo2.setAddress(device.getIp());
                                if (!TextUtils.isEmpty(device.getName()))
                                    deviceInfo2.setName(device.getName());
                                // The saved entry's port holds 1 for a projector, 2 for an FM
                                // device and 0 otherwise. The value comes from the device type,
                                // not from a network port.
                                int port = 0;
                                if (device.isProjectorDevice()) {
                                    port = 1;
                                } else if (device.isFMDevice()) {
                                    port = 2;
                                }

                                deviceInfo2.setPort(port);
                                deviceInfo2.setFlags(1);
                                ConnectedDevHelper.getInstance().saveDevice(deviceInfo2);

                                AnalyticsHelper.reportConnectResult(device, true, null);
                                // The Wi-Fi address is used unless the receiver has seen the
                                // hotspot turn on; in that case the hotspot address is used.
                                String serverIp = NetworkUtil.getWifiIpAddress(context);
                                if (wifiApEnabled) {
                                    serverIp = NetworkUtil.getHotspotIpAddress(context);
                                    Log.d(TAG, "wifi ap ip:" + serverIp);
                                }
                                // Must come after the action 1 event above, which sets
                                // targetDevice; sendUdpServerInfo returns without sending while
                                // targetDevice is null.
                                sendUdpServerInfo(serverIp, String.valueOf(12323), null);
                            }
                            e.printStackTrace();

                        }

                        // Copies the supported functions, Bluetooth MAC and open command onto the
                        // device, then saves an entry for it whether or not notify is set.
                        private void handleTvDeviceInfo(TVDeviceInfo tvDeviceInfo) {
                            Log.d(TAG, "syncDeviceSupportFunction onNext tvDeviceInfo");

                            device.setSupportFunction(tvDeviceInfo.getSUPPORT_FUNCTION());
                            String btMac = tvDeviceInfo.getBLUETOOTH_MAC();
                            String openCmd = tvDeviceInfo.getOPEN_COMMOND();
                            Log.d(TAG, "BTMAC : " + btMac + ", openCmd : " + openCmd);
                            device.setBluetoothMac(btMac);
                            device.setOpenCommond(openCmd);

                            DeviceInfo2 deviceInfo = new DeviceInfo2();
                            deviceInfo.setAddress(device.getIp());
                            // A non-empty name reported by the device takes priority over the
                            // discovered name.
                            if (tvDeviceInfo != null && !TextUtils.isEmpty(tvDeviceInfo.getDEVICE()))
                                deviceInfo.setName(tvDeviceInfo.getDEVICE());
                            else
                                deviceInfo.setName(device.getName());
                            int port = 0;
                            if (device.isProjectorDevice()) {
                                port = 1;
                            } else if (device.isFMDevice()) {
                                port = 2;
                            }
                            deviceInfo.setPort(port);
                            deviceInfo.setFlags(1);

                            // When an open command is present, it is stored as the saved entry's
                            // label.
                            if (!TextUtils.isEmpty(openCmd))
                                deviceInfo.setLabel(openCmd);

                            ConnectedDevHelper.getInstance().saveDevice(deviceInfo);

                            // Fills in a missing device name from the report before the success
                            // event carries the device out.
                            if (notify) {
                                if (device != null && (TextUtils.isEmpty(device.getName())))
                                    device.setName(tvDeviceInfo.getDEVICE());

                                onConnectionChanged(new DeviceConnectEvent(1, device));
                                AnalyticsHelper.reportConnectResult(device, true, null);

                                String serverIp = NetworkUtil.getWifiIpAddress(context);
                                if (wifiApEnabled) {
                                    serverIp = NetworkUtil.getHotspotIpAddress(context);
                                    Log.d(TAG, "wifi ap ip:" + serverIp);
                                }
                                // Same order as the failure path: action 1 runs first, so
                                // targetDevice is set by the time this call checks it.
                                sendUdpServerInfo(serverIp, String.valueOf(12323), null);
                            }
                            Log.d(TAG, "syncDeviceSupportFunction value = " + tvDeviceInfo.getSUPPORT_FUNCTION());
                        }
                    });
        } catch (Exception e) {
            // This only catches errors thrown while building or subscribing the request; errors
            // from the request itself reach onError instead.
            e.printStackTrace();
        }

    }

    /**
     * Removes the current target from the discovered list before clearing it, then closes the
     * socket. Clearing through setTargetDevice also resets the midware ApiClient. Action 3 reaches
     * this method too.
     */
    public void disconnect() {
        connectClient.removeDevice(targetDevice);
        setTargetDevice(null);
        connectionState = 1;
        ConnectionManager.getInstance().disconnect();
    }


    /**
     * Sends only in state 0; in states 1 and 2 nothing is sent, and ConnectHintAction shows a
     * toast instead, subscribed on the main thread.
     */
    public void sendMessage(Object net) {
        if (connectionState == 0) {
            ConnectionManager.getInstance().send(net);
        } else {//"未连接"
            Observable.create(ConnectHintAction.create(this)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * Runs through ConnectHintAction; the subscriber argument is not used.
     */
    void showConnectHint(Subscriber s) {
        ToastUtils.show(context.getResources().getString(R.string.connect_hint));
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * 获取正在连接的设备对象（连接开始时设置，连接结束后清空）
     */
    public ZenrevoDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * 获取配对的设备对象
     */
    public ZenrevoDevice getTargetDevice() {
        return targetDevice;
    }

    /**
     * 设置配对设备对象
     */
    public void setTargetDevice(ZenrevoDevice mTargetDevice) {
        // Resets the midware ApiClient every time the target changes, including when it is set to
        // null.
        this.targetDevice = mTargetDevice;
        com.zenrevo.remote2.midware.api.ApiClient.reset();
    }

    public List<ZenrevoDevice> getDeviceList() {
        return connectClient.getDevices();
    }

    public void postEvent(DeviceChangedEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The single place where connection state changes. 0 sets connecting and remembers the device.
     * 1 persists the device, makes it the target and sets connected. 2 sets not connected. 3
     * disconnects. Every event is then posted and logged, except a 3 that arrives while the state
     * is 2, which returns early with no disconnect, event or analytics.
     */
    private void onConnectionChanged(DeviceConnectEvent event) {
        Log.d(TAG, "notifyConnectionChanged=" + event);

        switch (event.getAction()) {
            case 0:
                connectionState = 2;
                connectedDevice = event.getDevice();
                break;
            case 1:
                ZenrevoDevice device = event.getDevice();
                saveLastConnectedDevice(device);
                setTargetDevice(device);
                connectionState = 0;
                connectedDevice = null;
                break;
            case 2:
                connectionState = 1;
                connectedDevice = null;
                break;
            case 3:
                if (2 == connectionState) {
                    Log.w(TAG, "reconnecting");
                    return;
                }
                disconnect();
                connectionState = 1;
                connectedDevice = null;
                break;
            default:
                break;
        }

        EventBus.getDefault().post(event);
        logConnectionEvent(event);
    }

    /**
     * Stores the device with Hawk under a fixed key, replacing any earlier device.
     */
    private void saveLastConnectedDevice(ZenrevoDevice dev) {
        Hawk.put("KEY_LAST_CONNECTED_DEVICE", dev);
    }

    /**
     * Maps actions 0, 1 and 2 to a pair of general and hotspot analytics events; other actions log
     * BI_NULL. The hotspot event is logged only when NetworkUtils2 reports the access point on, a
     * check made independently of wifiApEnabled.
     */
    private void logConnectionEvent(DeviceConnectEvent event) {
        int action = event.getAction();
        ZenrevoDevice device = event.getDevice();

        BILogHelper.BIEventType event1 = BILogHelper.BIEventType.BI_NULL;
        BILogHelper.BIEventType event2 = BILogHelper.BIEventType.BI_NULL;
        switch (action) {
            case 0:
                event1 = BILogHelper.BIEventType.CONNECT_DEVICE_START;
                event2 = BILogHelper.BIEventType.HOTSPOT_CONNECT_START;
                break;
            case 1:
                event1 = BILogHelper.BIEventType.CONNECT_DEVICE_SUCCESS;
                event2 = BILogHelper.BIEventType.HOTSPOT_CONNECT_SUCCESS;
                break;
            case 2:
                event1 = BILogHelper.BIEventType.CONNECT_DEVICE_FAILED;
                event2 = BILogHelper.BIEventType.HOTSPOT_CONNECT_FAILED;
                break;
            default:
                break;
        }
        HashMap paramBody = new HashMap<>();
        // Name and type are attached only when the event carries a device; the failure and drop
        // events built in connect carry none, so they log empty params.
        if (device != null) {
            paramBody.put("device_name", device.getName());
            paramBody.put("device_type", device.getDeviceType());
        }

        BILogHelper.logEvent(event1, paramBody);
        if (NetworkUtils2.isWifiApEnabled(context)) {
            BILogHelper.logEvent(event2, null);
        }
    }

    /**
     * Asks the target device, on port 12321, to use the given address and port as its UDP server.
     * It does nothing without a target or with an empty address or port. The response is only
     * logged, and logger may be null.
     */
    public void sendUdpServerInfo(String mUdpServerIp, String mUdpServerPort, final Logger logger) {
        if (targetDevice == null || TextUtils.isEmpty(mUdpServerIp) || TextUtils.isEmpty(mUdpServerPort)) {
            return;
        }
        ApiClient.getInstance().registerDevice(targetDevice.getIp(),
                String.valueOf(12321), "setUdpServer", mUdpServerIp, mUdpServerPort).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "sendUdpServerInfo,onResponse:" + response.toString());
                if (logger != null)
                    logger.log(response.toString());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "sendUdpServerInfo,onFailure");
                if (logger != null)
                    logger.logError(t.getMessage(), t);
            }
        });
    }


    public void sendSearchRequest() {
        connectClient.sendSearchRequest();
    }


    public void sendJsonMessage(String line, JSONObject object) {
        connectClient.handleDevice(line, object);
    }


    /**
     * Keeps discovery in step with the network. Going online restarts discovery and going offline
     * clears the list. A hotspot change sets wifiApEnabled, which syncDeviceInfo reads to choose
     * the server address, and restarts or clears discovery the same way.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Posted on every connectivity change, before the online check.
                EventBus.getDefault().post(new BaseEvent());
                // 网络发生变化时重新发送搜索请求
                if (NetworkUtils.isConnected()) {
                    connectClient.startDiscovery(RemoteManager.this.context);
                    if (targetDevice == null) {
                    }
                } else if (NetworkUtils.isDisconnected()) {
                    connectClient.clearDevices();
                }
            } else if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra reads as 0, which is treated as hotspot off.
                int state = intent.getIntExtra("wifi_state", 0);
                EventBus.getDefault().post(new PlaceholderEvent());
                if (WIFI_AP_STATE_ENABLED == state) {
                    wifiApEnabled = true;
                    connectClient.startDiscovery(RemoteManager.this.context);
                    BILogHelper.logEvent(BILogHelper.BIEventType.HOTSPOT_ACTIVED, null);
                } else {
                    wifiApEnabled = false;
                    connectClient.clearDevices();
                }
            }
        }
    }

}
