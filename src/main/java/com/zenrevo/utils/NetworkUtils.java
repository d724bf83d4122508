/*
 * Every check reads the single active network from ConnectivityManager through getActiveNetwork.
 * Methods without a Context parameter use RemoteApp's context. isNetworkAvailable, isConnected and
 * isDisconnected all come down to isNetworkConnected.
 */
package com.zenrevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrevo.common.RemoteApp;

/**
 * State of the phone's active network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Returns null when the service is unavailable or there is no active network; every caller
     * treats null as offline.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected() {
        return isNetworkConnected(RemoteApp.getApp());
    }

    /**
     * Also true when there is no active network at all.
     */
    public static boolean isDisconnected() {
        return !isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork(RemoteApp.getApp());
        // Only the active network's type is tested, so isWifiConnected and isMobileConnected are
        // never true at the same time, even with both radios up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork(RemoteApp.getApp());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // String.valueOf turns a null type name into "null"; a type name of "ETHERNET" is
                // returned as "ethernet".
                return String.valueOf(info.getTypeName()).toLowerCase();
        }
    }
}
