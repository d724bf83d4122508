package com.zenrevo.remote2.core.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenrevo.remote2.base.helper.AnalyticsHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceChangedEvent;
import com.zenrevo.remote2.midware.device.NetworkUtils2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

import rxbonjour.RxBonjour;
import rxbonjour.model.BonjourEvent;
import rxbonjour.model.BonjourService;

public class DeviceDiscovery {

    private Subscription subscription;

    private final String TAG = DeviceDiscovery.class.getSimpleName();
    private final String deviceKey = "DEVICE";
    private final String deviceIdKey = "DEVICE_ID";
    private final String versionKey = "VERSION";
    private final String productKey = "PRODUCT";
    private final String httpPortKey = "HTTP_PORT";
    private final String supportFunctionKey = "SUPPORT_FUNCTION";
    private final static String SERVICE_TYPE = "_zenrevo_rc._tcp";
    private  final static int LOCAL_PORT = 12323;
    private final static int DISCOVERY_PORT = 12324;
    private List<ZenrevoDevice> devices = new ArrayList<>();

    public void startDiscovery(Context context) {
        // Ending any earlier subscription first keeps a single Bonjour stream feeding the list;
        // the list itself is not cleared.
        stopDiscovery();
        RemoteManager.getInstance().postEvent(new DeviceChangedEvent(0));
        AnalyticsHelper.reportScanStart();
        subscription = RxBonjour.newDiscovery(context, SERVICE_TYPE, NetworkUtils2.isWifiApEnabled(context))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        BonjourEvent event = (BonjourEvent)o;
                        handleEvent(event);
                    }

                    public void handleEvent(BonjourEvent event) {
                        BonjourService service = event.getService();
                        switch (event.getType()) {

                            case ADDED:
                                ZenrevoDevice device = parseService(service);
                                registerDevice(device);
                                break;
                            case REMOVED:
                                device = parseService(service);
                                Log.d(TAG, "remove item=" + service.toString());
                                if(device != null) {
                                    Log.d(TAG, "remove device=" + device.logString());
                                    // Removal relies on ZenrevoDevice.equals, so the freshly parsed
                                    // device must equal the stored one under that rule.
                                    devices.remove(device);
                                    DeviceChangedEvent remove = new DeviceChangedEvent(3, device);
                                    RemoteManager.getInstance().postEvent(remove);
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable)o;
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                        RemoteManager.getInstance().postEvent(new DeviceChangedEvent(1));
                        e.printStackTrace();
                    }
                });
    }

    public void stopDiscovery() {
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void addDevice(ZenrevoDevice device) {
        Iterator<ZenrevoDevice> iterator = devices.iterator();
        while(iterator.hasNext()) {
            ZenrevoDevice temp = iterator.next();
            // One entry per IP, compared ignoring case. A repeated announcement updates the stored
            // device in place instead of adding a second.
            if(temp.getIp().equalsIgnoreCase(device.getIp())) {
                temp.copyZenrevoDevice(device);
                return;
            }
        }
        devices.add(device);
    }

    public void removeDevice(ZenrevoDevice device) {
        Log.d(TAG, "removeDevice: "+device);
        if(!devices.isEmpty()){
            // Null devices and devices without an IP are ignored, and an empty list returns before
            // any check.
            if(device==null ||  TextUtils.isEmpty(device.getIp())){
                return;
            }
            devices.remove(device);
        }
    }

    public List<ZenrevoDevice> getDevices() {
        // Returns the live list, so changes by callers or by later discovery events show up in it.
        return devices;
    }

    public void clearDevices() {
        devices.clear();
    }

    private ZenrevoDevice parseService(BonjourService service) {
        Log.d(TAG,"TxtRecord="+service.getTxtRecords());
        service.getTxtRecordCount();
        String deviceIp = service.getHost().getHostAddress();
        String produce = service.getTxtRecord("PRODUCT", "UNKOWN");
        String deviceId = service.getTxtRecord("DEVICE_ID", "UNKOWN");
        // A missing or non-numeric VERSION falls back to 1, and SUPPORT_FUNCTION to 0.
        int version = parseIntOrDefault(service.getTxtRecord(versionKey, "1"), 1);
        String deviceName = service.getTxtRecord("DEVICE", "示例设备");
        int port = service.getPort();
        int supportFunction = parseIntOrDefault(service.getTxtRecord(supportFunctionKey, "0"), 0);
        String httpPort = service.getTxtRecord(httpPortKey, null);
        int intHttpPort = 8899;
        // A missing, empty or non-numeric HTTP_PORT keeps 8899; for example "abc" is caught and
        // logged.
        if(!TextUtils.isEmpty(httpPort)){
            try {
                intHttpPort = Integer.valueOf(httpPort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG,"httpPort is ---->"+httpPort+"--->"+intHttpPort);
        ZenrevoDevice d = new ZenrevoDevice(deviceIp, port, deviceName, produce);
        d.setHttpport(intHttpPort);
        d.setMidVersionCode(version);
        d.setDeviceID(deviceId);
        d.setSupportFunction(supportFunction);
        return d;
    }

    public void sendSearchRequest(){
        // Runs on its own thread because Android forbids network I/O on the main thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                DatagramSocket ds = null;
                try {
                    ds = new DatagramSocket();
                } catch (SocketException e) {
                    Log.e(TAG, "create udp discovery socket fail");
                    return;
                }
                InetAddress mHostAddr = null;
                try {
                    mHostAddr = InetAddress.getByName(NetworkUtils2.getBroadcastAddress());
                } catch (UnknownHostException e) {
                    Log.e(TAG, "create udp discovery hostAddress fail");
                    return;
                }
                Gson gson = new Gson();
                SearchMessage msg = new SearchMessage("search_tv", LOCAL_PORT);
                // Gson writes only instance fields, so the packet carries action "search_tv" and
                // port 12323. The static constants are left out.
                byte[] bytes = gson.toJson(msg).getBytes();
                // A single broadcast to port 12324 with no retry; the reply port travels in the
                // payload.
                DatagramPacket dp = new DatagramPacket(bytes, bytes.length, mHostAddr, DISCOVERY_PORT);
                try {
                    ds.send(dp);
                } catch (IOException e) {
                    Log.e(TAG, "udp discovery send msg fail");
                    return;
                }
            }
        }).start();
    }

    public class SearchMessage {

        public SearchMessage(String action, int port) {
            this.action = action;
            this.port = port;
        }

        public static final String SEARCH_ACTION = "search_tv";

        public static final String FOUND_ACTION = "finded_tv";

        private String action = SEARCH_ACTION;

        private int port;

        public String getAction() {
            return action;
        }

    }

    public void handleDevice(String ip, JSONObject msg) {
        ZenrevoDevice device = parseDevice(ip, msg);
        registerDevice(device);
    }

    private ZenrevoDevice parseDevice(String ip, JSONObject msg) {
        String produce = msg.optString(productKey, "UNKOWN");
        String deviceId = msg.optString(deviceIdKey, "UNKOWN");
        int version = parseIntOrDefault(msg.optString(versionKey, "1"), 1);
        String deviceName = msg.optString(deviceKey, "示例设备");
        // optString gives an empty string for a missing key, which fails parsing and yields -1, so
        // a reply without mPort is rejected.
        int port = parseIntOrDefault(msg.optString("mPort"), -1);
        if (port < 0 || port > 65535) {
            Log.e(TAG, "invalid port from " + ip);
            return null;
        }
        int supportFunction = parseIntOrDefault(msg.optString(supportFunctionKey, "0"), 0);
        ZenrevoDevice d = new ZenrevoDevice(ip, port, deviceName, produce);
        d.setMidVersionCode(version);
        d.setDeviceID(deviceId);
        d.setSupportFunction(supportFunction);
        return d;
    }

    /**
     * Null or non-numeric text gives the default: "12a" or "" yield defaultValue, while "080"
     * yields 80.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void registerDevice(ZenrevoDevice device) {
        // A null from a rejected parse is ignored. The event and report are posted even when
        // addDevice only updated an existing entry.
        if(device != null) {
            Log.d(TAG, "add device=" + device.logString());
            addDevice(device);

            DeviceChangedEvent newDevice = new DeviceChangedEvent(2, device);
            RemoteManager.getInstance().postEvent(newDevice);
            AnalyticsHelper.reportScanResult(device);
        }
    }

}
