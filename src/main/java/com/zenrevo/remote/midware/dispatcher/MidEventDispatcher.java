/*
 * Process-wide singleton holding a list of MidCallback listeners for middleware events.
 */
package com.zenrevo.remote.midware.dispatcher;

import com.zenrevo.remote.midware.MidCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the callbacks that middleware events are dispatched to.
 */
public class MidEventDispatcher {
    private static final MidEventDispatcher instance = new MidEventDispatcher();

    /**
     * Copy-on-write, so a dispatch loop can iterate while another thread adds a callback.
     */
    private final List<MidCallback> callbacks = new CopyOnWriteArrayList<>();

    public static MidEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Checks contains first, so registering the same callback twice keeps one entry; no removal
     * method exists.
     */
    public void addCallback(MidCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
