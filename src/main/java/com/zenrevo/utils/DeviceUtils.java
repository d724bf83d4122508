/*
 * Reads the phone's id through DeviceIdentifier using the application context, so callers need no
 * Context of their own.
 */
package com.zenrevo.utils;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.midware.device.DeviceIdentifier;

/**
 * Ids of this phone.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The phone's id, kept across starts (see DeviceIdentifier.getDeviceId2).
     */
    public static String getUuid() {
        return DeviceIdentifier.getDeviceId2(RemoteApp.getApp());
    }
}
