/*
 * Start and stop callbacks for a component tied to a lifecycle.
 */
package com.zenrevo.remote.midware.lifecycle;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
