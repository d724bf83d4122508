/*
 * An immutable event value. The state code and the device are fixed at construction and only read
 * back, and toString prints both for logging.
 */
package com.zenrevo.remote.device.event;

import com.zenrevo.remote.device.ZenrevoDevice;

/**
 * Old-protocol connection event: a state code plus, optionally, the device it concerns.
 * States: 0 connecting, 1 connected, 2 failed, 3 disconnected, 4 background connect failed.
 */
public class DeviceConnectEvent {
    private int state;
    private ZenrevoDevice device;

    /**
     * Leaves device null; getDevice then returns null and toString prints "null".
     */
    public DeviceConnectEvent(int state) {
        this.state = state;
    }

    public DeviceConnectEvent(int state, ZenrevoDevice device) {
        this.state = state;
        this.device = device;
    }

    public int getState() {
        return state;
    }

    public ZenrevoDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "state: " + state + ", device: " + device;
    }
}
