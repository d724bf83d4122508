/*
 * Sends analytics events through LogAgent. init configures the SDK with the default strategy in
 * app log mode under the package name. It stores the device uuid in a static field, registers it
 * as an extra with AnalyticsConfig and sends the init event. Each report method builds a fresh map
 * with the uuid, most also with a millisecond timestamp, and passes it to LogAgent.onEvent under a
 * fixed event name. init has to run first: until then the uuid field is null and LogAgent has not
 * been initialised.
 */
package com.zenrevo.remote2.base.helper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.wb.AnalyticsConfig;
import com.wb.BIDefine;
import com.wb.LogConfig;
import com.wb.agent.LogAgent;
import com.wb.core.Strategy;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.midware.device.DeviceInfo;
import com.zenrevo.utils.NetworkUtils;
import com.zenrevo.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Set only by init and read by every event map.
     */
    private static String uuid=null;

    public static void init(Context context){
        //sdk
        uuid=DeviceUtils.getUuid();
        LogConfig.Builder builder=new LogConfig.Builder();
        LogConfig logConfig= builder.setStrategy(Strategy.DEFAULT)
                .setLogMode(BIDefine.LogMode.APP, context.getPackageName())
                .build();
        // The application context is passed on rather than the caller's context, which may be an
        // Activity.
        LogAgent.init(context.getApplicationContext(),logConfig);
        //param
        Map<String,String> map=new HashMap<String,String>();
        map.put("uuid",uuid);
        AnalyticsConfig.getInstance().setExtras(map);
        //init
        sendInitEvent(context);
    }

    /**
     * Describes the phone and the app: OS release, device name, app version name and code, plus
     * the current time in ms.
     */
    public static void sendInitEvent(Context context){
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("os","Android");
        param.put("os_version", Build.VERSION.RELEASE);
        param.put("name", DeviceInfo.getDeviceName());
        param.put("app_version", DeviceInfo.getAppVersion(context));
        param.put("app_version_code",DeviceInfo.getAppVersionCode(context));
        param.put("timestamp",System.currentTimeMillis());
        LogAgent.onEvent("init",param);
    }

    /**
     * Reports the network type, the current Wi-Fi connection and the last scan results. Unlike the
     * other reports, this one carries no timestamp.
     */
    public static void reportNetworkChange(Context context){
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("network_type", NetworkUtils.getNetworkType(context));
        // context.WIFI_SERVICE reads the static Context constant through the instance.
        WifiManager wifiManager= (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        List<ScanResult> wifiList=wifiManager.getScanResults();
        WifiInfo wifiInfo=wifiManager.getConnectionInfo();
        // A null connection info or scan list is left out instead of being stored as null.
        if(wifiInfo!=null){
            param.put("wifi_info",wifiInfo);
        }
        if(wifiList!=null){
            param.put("wifi_info_list",wifiList);
        }
        LogAgent.onEvent("network_change",param);
    }

    public static void reportScanStart(){
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        LogAgent.onEvent("scan_start",param);
    }

    public static void reportScanStop(){
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        LogAgent.onEvent("scan_stop",param);
    }

    /**
     * The device is described by its logString(); a null device throws NullPointerException, as in
     * the connect and disconnect reports.
     */
    public static void reportScanResult(ZenrevoDevice device){
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        param.put("device_info",device.logString());
        LogAgent.onEvent("scan_result",param);
    }

    public static void reportConnectStart(ZenrevoDevice device) {
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        param.put("device_info",device.logString());
        LogAgent.onEvent("connect_start",param);
    }

    /**
     * is_connected records the outcome, and error_info is put even when it is null.
     */
    public static void reportConnectResult(ZenrevoDevice device,boolean isSuccess,String errorInfo) {
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        param.put("device_info",device.logString());
        param.put("is_connected",isSuccess);
        param.put("error_info",errorInfo);
        LogAgent.onEvent("connect_result",param);
    }

    public static void reportDisconnect(ZenrevoDevice device,String errorInfo) {
        Map<String,Object> param=new HashMap<String,Object>();
        param.put("uuid",uuid);
        param.put("timestamp",System.currentTimeMillis());
        param.put("device_info",device.logString());
        param.put("error_info",errorInfo);
        LogAgent.onEvent("disconnect",param);
    }
}
