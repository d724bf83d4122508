/*
 * Static list of registered MidCallback objects. The copy-on-write list lets threads register
 * while others iterate, and register skips a callback that is already present.
 */
package com.zenrevo.remote.midware;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The middleware callbacks registered by the app.
 */
public final class MidCallbackRegistry {
    private static final List<MidCallback> callbacks = new CopyOnWriteArrayList<>();

    private MidCallbackRegistry() {
    }

    public static void register(MidCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
