/*
 * Static helpers that read the platform brand, Android release and app version name.
 */
package com.zenrevo.remote.midware.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Platform, system and app versions for the statistics messages.
 */
public final class DeviceVersionInfo {

    private DeviceVersionInfo() {
    }

    public static String getPlatform() {
        // Returns the device brand string set by the manufacturer.
        return Build.BRAND;
    }

    /**
     * e.g. "android5.1".
     */
    public static String getSystemVersion() {
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * null when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The stack trace is printed and the caller must handle null.
            return null;
        }
    }
}
