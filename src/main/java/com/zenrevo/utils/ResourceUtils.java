package com.zenrevo.utils;

import com.zenrevo.common.RemoteApp;

/**
 * Strings from the app's resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return RemoteApp.getApp().getResources().getString(resId);
    }
}
