/*
 * Callback pair for start and stop notifications.
 */
package com.zenrevo.remote2.midware.lifecycle;

public  interface StateListener {
    void onStart();
    void onStop();
}
