/*
 * Reports whether the phone has a Bluetooth adapter and whether it is on.
 */
package com.zenrevo.remote.util;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothUtils {

    private BluetoothUtils() {}

    public static boolean isBluetoothSupported() {
        // A null default adapter means the hardware is absent.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * False also when the phone has no Bluetooth adapter.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
