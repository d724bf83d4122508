package com.zenrevo.remote2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrevo.common.RemoteApp;

/**
 * Values kept in named shared preference files.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences sp(String spName) {
        return RemoteApp.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString4(String spName, String key) {
        return sp(spName).getString(key, null);
    }

    public static void putString2(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static boolean getBoolean2(String spName, String key) {
        return getBoolean3(spName, key, false);
    }

    public static boolean getBoolean3(String spName, String key, boolean defValue) {
        return sp(spName).getBoolean(key, defValue);
    }

    public static void putBoolean2(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }
}
