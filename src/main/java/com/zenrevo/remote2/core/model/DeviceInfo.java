/*
 * Describes this device: model name, a UUID from DeviceUtils, device type "remote", version 1, the
 * HTTP server port and an IP set afterwards. buildMobileDevice keeps one shared instance and
 * rebuilds it only when the port changes.
 */
package com.zenrevo.remote2.core.model;

import android.os.Build;

import com.zenrevo.utils.DeviceUtils;

public class DeviceInfo {
    private String name;
    private String uuid;
    private String deviceType;
    private int version = 1;
    private int httpPort;

    private String ip;

    /**
     * Shared instance cached by buildMobileDevice.
     */
    private static DeviceInfo sDeviceInfo;

    public DeviceInfo() {

    }

    public DeviceInfo(String name, String uuid, String deviceType,int port) {
        this.name = name;
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.httpPort=port;
    }

    public static DeviceInfo buildMobileDevice(int port) {
        // A port change, e.g. the server moving from 8899 to 8900, creates a fresh instance, so an
        // IP set on the old one is not carried over.
        if (sDeviceInfo == null||sDeviceInfo.getHttpPort()!=port) {
            sDeviceInfo = new DeviceInfo(Build.MODEL, DeviceUtils.getUuid(), "remote", port);
        }
        return sDeviceInfo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceInfo{");
        sb.append("name='").append(name).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        sb.append(", deviceType='").append(deviceType).append('\'');
        sb.append(", version=").append(version);
        sb.append(",httpPort=").append(httpPort);
        sb.append('}');
        return sb.toString();
    }
}
