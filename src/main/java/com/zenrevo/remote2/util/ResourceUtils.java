/*
 * Reads strings, drawables, colours and dimensions from RemoteApp.getApp() on every call. Each
 * alias only forwards to getString, getColor or getDimensionPixelSize, so a change to one of those
 * base methods changes every alias with it.
 */
package com.zenrevo.remote2.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zenrevo.common.RemoteApp;

/**
 * Values from the app's resources, read through the application, so it works outside any
 * Activity once RemoteApp has started. Callers use several names for one method; each extra name
 * hands on to it.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Resources res() {
        return RemoteApp.getApp().getResources();
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString2(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    /**
     * formatArgs fill the string resource's placeholders the same way String.format does.
     */
    public static String getString(int resId, Object... formatArgs) {
        return res().getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * ContextCompat picks whichever drawable lookup the running Android version provides, so this
     * also works below the level that added Context.getDrawable.
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(RemoteApp.getApp(), resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(RemoteApp.getApp(), resId);
    }

    public static int getColor2(int resId) {
        return getColor(resId);
    }

    /**
     * The dimension in pixels, truncated to int.
     */
    public static int getDimension(int resId) {
        // getDimension returns a float, and the cast drops the fraction: 10.7 px becomes 10, where
        // getDimensionPixelSize below gives 11.
        return (int) res().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static int getDimensionPixelSize2(int resId) {
        return getDimensionPixelSize(resId);
    }
}
