/*
 * Holds the TV's name, id and device type as parsed from its reply; the fields have getters only.
 */
package com.zenrevo.remote.midware.bean;

import java.io.Serializable;

/**
 * Reply of the TV to Action=getDeviceName.
 */
public class DeviceBean implements Serializable {
    private String name;
    private String id;
    private String deviceType;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
