/*
 * Reads device identity fields from android.os.Build and normalises them for reporting. Each
 * getter except the serial getter removes spaces, and each maps the literal "<NULL>", in any
 * letter case, to an empty string. Model, serial and display version are also logged.
 */
package com.zenrevo.remote.midware.util;

import android.os.Build;
import android.util.Log;

public final class DeviceInfo2 {
    private static final String TAG = DeviceInfo2.class.getSimpleName();

    /**
     * Spaces are stripped, so a value such as "X 100" comes back as "X100".
     */
    public static String getModel() {
        String model = android.os.Build.MODEL;
        model = model.replace(" ", "");
        if (model == null || model.equalsIgnoreCase("<NULL>") == true) {
            model = "";
        }
        Log.d(TAG, "product model:" + model);
        return model;
    }

    /**
     * On SDK versions below 9 the placeholder "unknow" is returned unchanged. From 9 on,
     * Build.SERIAL is used with its spaces kept.
     */
    public static String getSerial() {
        String serial = "unknow";
        if (Build.VERSION.SDK_INT >= 9) {
            serial = Build.SERIAL;
            if (serial == null || serial.equalsIgnoreCase("<NULL>")) {
                serial = "";
            }
            Log.d(TAG, "product serial:" + serial);
        }
        return serial;
    }

    public static String getDisplayVersion() {
        String displayVer = android.os.Build.DISPLAY;
        displayVer = displayVer.replace(" ", "");
        if (displayVer == null || displayVer.equalsIgnoreCase("<NULL>")) {
            displayVer = "";
        }
        Log.d(TAG, "product version:" + displayVer);
        return displayVer;
    }

    public static String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        manufacturer = manufacturer.replace(" ", "");
        if (manufacturer == null || manufacturer.equalsIgnoreCase("<NULL>")) {
            manufacturer = "";
        }
        return manufacturer;
    }

    public static String getBrand() {
        String brand = android.os.Build.BRAND;
        brand = brand.replace(" ", "");
        if (brand == null || brand.equalsIgnoreCase("<NULL>")) {
            brand = "";
        }
        return brand;
    }

    public static String getDevice() {
        String de = Build.DEVICE;
        de = de.replace(" ", "");
        if (de == null || de.equalsIgnoreCase("<NULL>")) {
            de = "";
        }
        return de;
    }

}
