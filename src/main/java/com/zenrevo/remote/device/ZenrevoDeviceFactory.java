/*
 * Builds a ZenrevoTv for a device found by UPnP discovery. It queries the device's HTTP service at
 * the host from the descriptor URL and the fixed port, then adds the phone's current Wi-Fi BSSID
 * and the VersionCode header. It returns null when the request fails or gives no body.
 */
package com.zenrevo.remote.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.midware.bean.DeviceBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.api.ApiClient;

import java.io.IOException;

import org.fourthline.cling.model.meta.RemoteDevice;

import retrofit2.Response;

public class ZenrevoDeviceFactory{
    private static final String TAG = ZenrevoDeviceFactory.class.getSimpleName();
    private static final int PORT = 12321;

    public static ZenrevoDevice create(RemoteDevice remoteDevice){

        ZenrevoDevice zenrevoDevice = null;
        String ip = remoteDevice.getIdentity().getDescriptorURL().getHost();
        try {
            // execute() blocks the calling thread until the reply arrives, so create must not run
            // on the Android main thread.
            Response<DeviceBean> response = ApiClient.getInstance().getDeviceInfo(ip, String.valueOf(PORT), "getDeviceName").execute();
            DeviceBean deviceBean = response.body();
            String midVersionCode = response.headers().get("VersionCode");
            Log.d(TAG, "versionCode=" + midVersionCode);
            if(deviceBean != null){
                WifiManager wm = (WifiManager) RemoteApp.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String bssid = wm.getConnectionInfo().getBSSID();
                zenrevoDevice = new ZenrevoTv(bssid, ip, PORT, deviceBean.getName(), deviceBean.getId(), deviceBean.getDeviceType(), remoteDevice);
                // Only digit strings are parsed: "3" sets 3, and "3a" keeps the default. A digit
                // string too large for int throws NumberFormatException, which is a subclass of
                // IllegalArgumentException, so the catch below returns null.
                if(!TextUtils.isEmpty(midVersionCode) && TextUtils.isDigitsOnly(midVersionCode)){
                    zenrevoDevice.setMidVersionCode(Integer.valueOf(midVersionCode));
                }
            }
        } catch (IllegalArgumentException | IOException e) {
            zenrevoDevice = null;
        }
        return zenrevoDevice;
    }
}
