package com.zenrevo.remote;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric starts the app (RemoteApp) again for every test in one class loader, so the event bus
 * the app installs must be cleared after each test.
 */
public final class Sandbox {

    private Sandbox() {
    }

    public static void reset() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
