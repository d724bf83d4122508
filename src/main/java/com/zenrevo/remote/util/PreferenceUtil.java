/*
 * Thin static wrappers over SharedPreferences on the application context: each call opens the
 * named private file and reads or writes one typed value. putValue and getValue are aliases for
 * the String or long forms.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrevo.common.RemoteApp;

/**
 * Values live in the private preferences file named by the first argument.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {}

    private static SharedPreferences prefs(String name) {
        return RemoteApp.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key) {
        // An absent key reads as false.
        return getBoolean(name, key, false);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static void put(String name, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        prefs(name).edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key has not been stored.
     */
    public static String getString(String name, String key) {
        // Reading a key stored as another type, such as one written by putValue with a long,
        // throws ClassCastException.
        return prefs(name).getString(key, null);
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static void putValue(String name, String key, String value) {
        putString(name, key, value);
    }

    public static void putValue(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    /**
     * Null when the key has not been stored.
     */
    public static String getValue(String name, String key) {
        return getString(name, key);
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static void removeValue(String name, String key) {
        prefs(name).edit().remove(key).apply();
    }
}
