package com.zenrevo.remote.util;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.zenrevo.common.RemoteApp;

/**
 * Reads resources through the application, so it works before and outside any Activity once
 * RemoteApp has started.
 */
public final class ResourceUtils {

    private ResourceUtils() {}

    private static Resources res() {
        return RemoteApp.getApp().getResources();
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return res().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(RemoteApp.getApp(), resId);
    }

    /**
     * The dimension in pixels, truncated to int.
     */
    public static int getDimension(int resId) {
        return (int) res().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }
}
