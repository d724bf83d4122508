/*
 * Reads device and app identity: the brand and OS release come straight from Build constants,
 * while the two app-version methods ask PackageManager about the calling app's own package.
 */
package com.zenrevo.mobel.midware.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device information.
 */
public class DeviceUtil {

	public static String getBrand() {
		return Build.BRAND;
	}

    public static String getRelease() {
        // The release is prefixed with no separator, so release "9" becomes "android9".
        return "android"+Build.VERSION.RELEASE;
    }

    public static String getAPPVersionName(Context context) {
        String versionName = null;
        try {
            // Stays null when the package lookup throws NameNotFoundException.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }
    public static String getAPPVersionCode(Context context) {
        String versionCode = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // The integer versionCode is turned into its decimal string, so 12 gives "12".
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }
}
