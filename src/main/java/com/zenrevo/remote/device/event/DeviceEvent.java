/*
 * An immutable event value. The type and the device are fixed at construction and only read back,
 * and toString joins both for logs.
 */
package com.zenrevo.remote.device.event;

import com.zenrevo.remote.device.ZenrevoDevice;

/**
 * Old-protocol discovery event: a type plus, optionally, the device it concerns. Types 2, 3 and 4
 * mean the device list changed.
 */
public class DeviceEvent {
    private int type;
    private ZenrevoDevice device;

    /**
     * Leaves device null, so getDevice returns null.
     */
    public DeviceEvent(int type) {
        this.type = type;
    }

    public DeviceEvent(int type, ZenrevoDevice device) {
        this.type = type;
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public ZenrevoDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "type: " + type + ", device: " + device;
    }
}
