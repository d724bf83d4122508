/*
 * Receives the update description once a verified APK is ready to install.
 */
package com.zenrevo.remote.midware.ota;

public interface UpdateCallback {

    void onResult(String desc);

}
