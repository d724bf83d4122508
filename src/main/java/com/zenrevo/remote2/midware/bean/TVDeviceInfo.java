/*
 * Serializable description of a discovered TV device: service name, type and port, plus device
 * identity and capability fields. Only getters exist, so values must arrive through field-level
 * population such as Java deserialization.
 */
package com.zenrevo.remote2.midware.bean;

import java.io.Serializable;

public class TVDeviceInfo implements Serializable {

    private String mServiceName;
    private String mServiceType;
    private int mPort;

    private String action;
    private String DEVICE_ID;
    /**
     * HTTP_PORT is kept as a String, separate from the int mPort, so callers needing a number must
     * parse it and handle non-numeric or null text.
     */
    private String HTTP_PORT;
    private String BLUETOOTH_MAC;
    private int SUPPORT_FUNCTION;
    private String PRODUCT;
    private String DEVICE;
    private String VERSION;
    private String OPEN_COMMOND;

    public String getmServiceName() {
        return mServiceName;
    }

    public String getmServiceType() {
        return mServiceType;
    }

    public int getmPort() {
        return mPort;
    }

    public String getAction() {
        return action;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public String getHTTP_PORT() {
        return HTTP_PORT;
    }

    public int getSUPPORT_FUNCTION() {
        return SUPPORT_FUNCTION;
    }

    public String getPRODUCT() {
        return PRODUCT;
    }

    public String getDEVICE() {
        return DEVICE;
    }

    public String getVERSION() {
        return VERSION;
    }

    public String getBLUETOOTH_MAC() {
        return BLUETOOTH_MAC;
    }

    public String getOPEN_COMMOND() {
        return OPEN_COMMOND;
    }
}
