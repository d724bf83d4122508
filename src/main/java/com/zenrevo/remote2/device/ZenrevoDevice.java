/*
 * Describes one discovered remote device, filled from JSON through the Gson field names, with
 * plain accessors for each field. Capability checks read the supportFunction bit mask, and type
 * checks compare deviceType ignoring case. equals identifies a device by its ip alone. toString
 * gives a compact JSON-style ip and port string, while logString dumps most fields for logging.
 */
package com.zenrevo.remote2.device;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zenrevo.remote2.util.FormatUtils;

/**
 * Zenrevo device class type
 */
@Keep
public class ZenrevoDevice {
    /**
     * Equals the default value of midVersionCode, so a device whose version was never set reads as
     * this value.
     */
    public static final int OLD_MIDWARE_VERSION = 0;

    public ZenrevoDevice() {
    }

    /**
     * Copies only ip, port, name, deviceType and deviceID from the given device; supportFunction,
     * httpport, bluetoothMac, openCommond and midVersionCode keep their current values. A null
     * argument throws NullPointerException.
     */
    public void copyZenrevoDevice(ZenrevoDevice device) {
        ip = device.getIp();
        port = device.getPort();
        name = device.getName();
        deviceType = device.getDeviceType();
        deviceID = device.getDeviceID();
    }

    /**
     * deviceID, capabilities, httpport and version stay at their defaults (null or 0) until set.
     */
    public ZenrevoDevice(String ip, int port, String name, String deviceType) {
        this.ip = ip;
        this.port = port;
        this.name = name;
        this.deviceType = deviceType;
    }

    public void setMidVersionCode(int midVersionCode) {
        this.midVersionCode = midVersionCode;
    }


    public int getMidVersionCode() {
        return midVersionCode;
    }

    /**
     * 设备ip
     */
    @SerializedName("ip")
    protected String ip;
    /**
     * 设备暴露的端口号
     */
    @SerializedName("port")
    protected int port;

    /**
     * 设备名称
     */
    @SerializedName("name")
    protected String name;
    /**
     * 设备类型，如 sphinx、phoebus、formula、mone
     */
    @SerializedName("deviceType")
    protected String deviceType;
    @SerializedName("deviceID")
    protected String deviceID;
    /**
     * 设备支持的功能 ，一个int 按bit代表能力 ，目前为
     * bit0: 语音
     * bit1: fm
     * bit2: 豆瓣电台
     */
    @SerializedName("supportFunction")
    protected int supportFunction;
    /**
     * httpService的端口号
     */
    @SerializedName("httpport")
    protected int httpport;


    //设备的蓝牙mac
    @SerializedName("bluetoothMac")
    protected String bluetoothMac;
    //打开设备的命令
    @SerializedName("openCommond")
    protected String openCommond;
    //设备上中间件的版本号，无单位
    int midVersionCode;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getSupportFunction() {
        return supportFunction;
    }

    public void setSupportFunction(int supportFunction) {
        this.supportFunction = supportFunction;
    }

    /**
     * True for three fixed type strings, compared ignoring case; a null deviceType gives false
     * because equalsIgnoreCase returns false for a null argument.
     */
    public boolean isProjectorDevice() {
        return "phoebus".equalsIgnoreCase(deviceType)
                || "formula".equalsIgnoreCase(deviceType)
                || "mone".equalsIgnoreCase(deviceType);
    }

    /**
     * Tests bit 0 of the mask. For example, supportFunction 3 (binary 11) gives true here and true
     * for isSupportFM, while 2 gives false here.
     */
    public boolean isSupportVoice() {
        return (supportFunction & 1) == 1;
    }

    public boolean isSupportFM() {
        return (supportFunction & 2) == 2;
    }

    public boolean isSupportDouBan() {
        return (supportFunction & 4) != 4;
    }


    public boolean isFMDevice() {
        return "sphinx".equalsIgnoreCase(deviceType);
    }

    @Override
    public String toString() {
        // The port is placed inside quotes, so port 8080 is written as the string "8080" rather
        // than as a number.
        return String.format("{\"ip\":\"%s\",\"port\":\"%d\"}", ip, port);
    }

    public String logString() {
        return String.format("ip=%s, port=%d, name=%s, deviceType=%s, deviceID=%s, version=%d,httpport=%d", ip, port, name, deviceType, deviceID, midVersionCode, httpport);
    }

    @Override
    public boolean equals(Object o) {
        // Devices are equal only when both ips pass FormatUtils.isNotEmpty and match exactly.
        // Every other field, including port and name, is ignored, and a device without an ip is
        // equal to no device.
        boolean result = false;
        if (o instanceof ZenrevoDevice) {
            String tempIp = ((ZenrevoDevice) o).getIp();
            if (FormatUtils.isNotEmpty(ip) && FormatUtils.isNotEmpty(tempIp)) {
                result = ip.equals(tempIp);
            }
        }
        return result;
    }

    public int getHttpport() {
        return httpport;
    }

    public void setHttpport(int httpport) {
        this.httpport = httpport;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getOpenCommond() {
        return openCommond;
    }

    public void setOpenCommond(String openCommond) {
        this.openCommond = openCommond;
    }
}
