/*
 * Static getters over android.os.Build and the PackageManager entry for this app's own package;
 * nothing is cached, so each call reads afresh.
 */
package com.zenrevo.remote2.midware.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about this phone and the installed app, for reports and requests.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceName() {
        // The model name as the build reports it; getPlatform gives the brand in the same way.
        return Build.MODEL;
    }

    public static String getPlatform() {
        return Build.BRAND;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's version name, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * The app's version code, or 0 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Only NameNotFoundException is caught, and it becomes null so that callers fall back to
        // "" or 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
