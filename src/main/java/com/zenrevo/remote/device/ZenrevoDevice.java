/*
 * Holds one discovered device: its address and port, the Wi-Fi BSSID it was seen on, its UPnP UDN,
 * name, id and type string, and the Cling RemoteDevice when one is known. Gson writes and reads
 * the fields marked SerializedName, while the RemoteDevice and the version code carry no
 * annotation. Type checks compare the deviceType string without regard to case, and equality
 * prefers the RemoteDevice over the ip.
 */
package com.zenrevo.remote.device;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.fourthline.cling.model.meta.RemoteDevice;

@Keep
public class ZenrevoDevice {
    protected RemoteDevice device;

    //SerializedName 用于与json序列化用的
    @SerializedName("bssid")
    protected String bssid;
    @SerializedName("ip")
    protected String ip;
    @SerializedName("port")
    protected int port;
    @SerializedName("udn")
    protected String udn;
    @SerializedName("name")
    protected String name;
    @SerializedName("id")
    protected String id;
    @SerializedName("deviceType")
    protected String deviceType;

    public static final int OLD_MIDWARE_VERSION = 0;
    /**
     * Equals OLD_MIDWARE_VERSION, which is 0, until setMidVersionCode is called.
     */
    int midVersionCode;


    public ZenrevoDevice(){}

    public ZenrevoDevice(String bssid, String ip, int port, String name, String id, String deviceType, RemoteDevice remoteDevice){
        this.bssid = bssid;
        this.ip = ip;
        this.port = port;
        // Without a RemoteDevice the udn is an empty string rather than null.
        if(remoteDevice == null){
            udn = "";
        }else{
            udn =  remoteDevice.getIdentity().getUdn().getIdentifierString();
        }
        this.name = name;
        this.id = id;
        this.deviceType = deviceType;
        this.device = remoteDevice;
    }

    public void setMidVersionCode(int midVersionCode) {
        this.midVersionCode = midVersionCode;
    }

    public int getMidVersionCode() {
        return midVersionCode;
    }

    public String getDeviceType(){
        return deviceType;
    }

    public RemoteDevice getDevice() {
        return device;
    }
    public void setDevice(RemoteDevice device) {
        this.device = device;
    }
    public String getIp() {
        return ip;
    }
    public int getPort() {
        return port;
    }
    public String getUdn() {
        return udn;
    }
    public String getName() {
        return name;
    }
    public String getId() {
        return id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
    public boolean isProjectorDevice(){
        // A null deviceType gives false, because equalsIgnoreCase(null) returns false. For
        // example, "Formula" matches and "formula2" does not.
        return "phoebus".equalsIgnoreCase(deviceType) || "formula".equalsIgnoreCase(deviceType) || "mone".equalsIgnoreCase(deviceType);
    }
    public boolean isFMDevice(){
        return "sphinx".equalsIgnoreCase(deviceType);
    }

    @Override
    public String toString() {
        // Writes only bssid, ip, port and udn. The port is placed inside quotes, so it appears as
        // a JSON string.
        return  String.format(
                "{\"bssid\":\"%s\",\"ip\":\"%s\",\"port\":\"%d\",\"udn\":\"%s\"}", bssid, ip, port, udn
        );
    }

    @Override
    public boolean equals(Object o) {
       if(!(o instanceof ZenrevoDevice)){
           return false;
       }
       ZenrevoDevice other = (ZenrevoDevice)o;
       // When both sides carry a RemoteDevice, those are compared. Otherwise the ip strings are
       // compared, which needs this object's ip to be non-null.
       if(device != null && other.getDevice() != null){
           return device.equals(other.getDevice());
       }else{
           return ip.equals(other.getIp());
       }
    }
}
