/*
 * Static builders for the two pieces an advertiser needs: settings for fast, strong broadcasting,
 * and data that packs a command string into one manufacturer-specific field. getBluetoothManager
 * gives the system service through which the adapter and its advertiser are reached.
 */
package com.zenrevo.remote2.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Builds the BLE advertisement that carries the "open TV" command to a TV in standby.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class BleUtils {

    /** Manufacturer id 0xFFFF: reserved for tests and internal use by the Bluetooth SIG. */
    private static final int MANUFACTURER_ID = 0xFFFF;

    private BleUtils() {
    }

    public static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Low-latency, high-power settings; timeoutMillis 0 advertises until stopped.
     */
    public static AdvertiseSettings createAdvertiseSettings(boolean connectable, int timeoutMillis) {
        // connectable must be true for a TV to open a GATT connection back to this phone.
        return new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(connectable)
                .setTimeout(timeoutMillis)
                .build();
    }

    /**
     * The command's bytes as manufacturer data, without the device name (the payload is 31 bytes).
     */
    public static AdvertiseData createAdvertiseData(String cmd) {
        // The bytes are UTF-8, so a non-ASCII character takes two to four bytes; a null command
        // advertises an empty field.
        byte[] data = cmd == null ? new byte[0] : cmd.getBytes(Charset.forName("UTF-8"));
        // Leaving out the device name keeps room for the command, whose bytes share the 31 with
        // the manufacturer id and the field header.
        return new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .addManufacturerData(MANUFACTURER_ID, data)
                .build();
    }
}
