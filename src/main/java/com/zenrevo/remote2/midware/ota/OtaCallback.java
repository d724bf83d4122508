/*
 * Receives the update description once a new APK is on disk and its MD5 matches the server's hash.
 */
package com.zenrevo.remote2.midware.ota;

public interface OtaCallback {
    void onResult(String description);
}
