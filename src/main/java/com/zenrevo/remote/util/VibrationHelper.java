/*
 * Vibrates the device for a given number of milliseconds, cancelling any vibration still running
 * so the new call replaces it.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.os.Vibrator;

import com.zenrevo.common.RemoteApp;

public final class VibrationHelper {

    private VibrationHelper() {}

    public static void vibrate(long millis) {
        Vibrator v = (Vibrator) RemoteApp.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
        v.vibrate(millis);
    }
}
