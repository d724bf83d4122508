/*
 * Represents one entry in a TV search list. The entry carries a name, an id, a connected flag and
 * the ZenrevoDevice behind it, plus a device-type code and a loading-state code.
 */
package com.zenrevo.remote.bean;

import com.zenrevo.remote.device.ZenrevoDevice;

import java.io.Serializable;

public class SearchedTV implements Serializable {
    /**
     * The TYPE_ constants are values for deviceType. HIDE and the SHOW_ constants are values for
     * loading. The two groups use distinct numbers, so a value put in the wrong field can be told
     * apart.
     */
    public static final int TYPE_NORMAL = 1000;
    public static final int TYPE_EMPTY = 2000;
    public static final int TYPE_DESC = 3000;
    public static final int HIDE = 4000;
    public static final int SHOW_LOAD = 5000;
    public static final int SHOW_SUCCESS = 6000;

    public String name;
    public String id;
    public boolean isConnected;
    /**
     * New entries default to TYPE_NORMAL and to HIDE for loading.
     */
    private int deviceType = TYPE_NORMAL;
    public ZenrevoDevice wtv;
    private int loading = HIDE;

    /**
     * With this constructor, wtv stays null, unlike in the other two.
     */
    public SearchedTV() {
    }

    /**
     * Copies the id and name from the device and always starts as not connected. The device must
     * be non-null.
     */
    public SearchedTV(ZenrevoDevice wtv) {
        this.id = wtv.getId();
        this.name = wtv.getName();
        this.isConnected = false;
        this.wtv = wtv;
    }

    /**
     * Creates an empty ZenrevoDevice so wtv is not null.
     */
    public SearchedTV(String id, String name, boolean isConnected) {
        this.id = id;
        this.name = name;
        this.isConnected = isConnected;
        wtv = new ZenrevoDevice();
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public ZenrevoDevice getWtv() {
        return wtv;
    }

    public void setWtv(ZenrevoDevice wtv) {
        this.wtv = wtv;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }
}
