package com.zenrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.zenrevo.common.RemoteApp;

/**
 * Objects kept by key across starts: each value is stored as its class name and its Gson JSON in
 * a shared preference file, and read back as the same class.
 */
public final class CacheStore {
    private static final String TAG = "CacheStore";
    private static final String SP_NAME = "cache_store";
    private static final Gson GSON = new Gson();

    private CacheStore() {
    }

    private static SharedPreferences sp() {
        return RemoteApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        if (value == null) {
            sp().edit().remove(key).remove(key + ".class").apply();
            return;
        }
        sp().edit()
                .putString(key + ".class", value.getClass().getName())
                .putString(key, GSON.toJson(value))
                .apply();
    }

    /**
     * The value stored under key, or null when there is none or it can no longer be read.
     */
    public static Object get(String key) {
        String className = sp().getString(key + ".class", null);
        String json = sp().getString(key, null);
        if (className == null || json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, Class.forName(className));
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + key, e);
            return null;
        }
    }
}
