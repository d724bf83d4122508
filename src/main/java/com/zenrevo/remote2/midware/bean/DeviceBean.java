package com.zenrevo.remote2.midware.bean;

/**
 * The TV's answer to an Action request on port 12321: its name, id and type.
 */
public class DeviceBean {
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
