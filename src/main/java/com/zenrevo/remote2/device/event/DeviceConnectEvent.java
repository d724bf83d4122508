/*
 * Value posted on connection changes, fixed at construction; the one-argument constructor leaves
 * the device null.
 */
package com.zenrevo.remote2.device.event;

import com.zenrevo.remote2.device.ZenrevoDevice;

/**
 * New-protocol connection event: action 0 connect started, 1 connected, 2 failed,
 * 3 disconnected, 4 saved device failed; the device it concerns, or null.
 */
public class DeviceConnectEvent {
    /**
     * One of the codes 0 to 4 in the class comment; nothing here checks the range.
     */
    private int action;
    private ZenrevoDevice device;

    public DeviceConnectEvent(int action) {
        this.action = action;
    }

    public DeviceConnectEvent(int action, ZenrevoDevice device) {
        this.action = action;
        this.device = device;
    }

    public int getAction() {
        return action;
    }

    /**
     * getState, getType and getEventType give the same value as getAction.
     */
    public int getState() {
        return action;
    }

    public int getType() {
        return action;
    }

    public int getEventType() {
        return action;
    }

    public ZenrevoDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        // Meant for logging; a null device prints as "null".
        return "action: " + action + ", device: " + device;
    }
}
