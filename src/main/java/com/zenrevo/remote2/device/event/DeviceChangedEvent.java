/*
 * Immutable event that pairs one of five integer event types (0 to 4) with an optional
 * ZenrevoDevice, used to announce changes in device state; neither constructor checks that the
 * type is one of these constants.
 */
package com.zenrevo.remote2.device.event;

import com.zenrevo.remote2.device.ZenrevoDevice;

public class DeviceChangedEvent {
    public static final int EVENT_TYPE_0 = 0;
    public static final int EVENT_TYPE_1 = 1;
    public static final int EVENT_TYPE_2 = 2;
    public static final int EVENT_TYPE_3 = 3;
    public static final int EVENT_TYPE_4 = 4;

    private int eventType;
    private ZenrevoDevice zenrevoDevice;

    /**
     * Event with no device: getZenrevoDevice returns null and toString prints "null", so handlers
     * must check for it.
     */
    public DeviceChangedEvent(int eventType) {
        this.eventType = eventType;
        zenrevoDevice = null;
    }

    public DeviceChangedEvent(int eventType, ZenrevoDevice zenrevoDevice) {
        this.eventType = eventType;
        this.zenrevoDevice = zenrevoDevice;
    }

    public int getEventType() {
        return eventType;
    }

    public ZenrevoDevice getZenrevoDevice() {
        return zenrevoDevice;
    }

    /**
     * The device part uses ZenrevoDevice.toString, so only its ip and port appear in the text.
     */
    @Override
    public String toString() {
        return "eventType: " + eventType + ", zenrevoDevice: " + zenrevoDevice;
    }
}
