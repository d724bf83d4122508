/*
 * Plain mutable holder for one device's address, name, port, flags and label, with a getter and
 * setter per field and no logic linking them; the MODE_ and STATUS_ integer constants are declared
 * here for callers to compare against.
 */
package com.zenrevo.remote2.device;

public class DeviceInfo2 {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;

    private String address;
    /**
     * 设备名称
     */
    private String name;
    /**
     * 设备暴露的端口号
     */
    private int port;
    private int flags;
    private String label;

    public DeviceInfo2() {
    }

    /**
     * Leaves address null and flags 0, so call setAddress and setFlags afterwards when those
     * values are needed.
     */
    public DeviceInfo2(String name, int port, String label) {
        this.name = name;
        this.port = port;
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String ip) {
        this.address = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
