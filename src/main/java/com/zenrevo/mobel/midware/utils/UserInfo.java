/*
 * Mutable holder of two strings, serialNum and versionName, each with a getter and a setter;
 * nothing is checked, so null or empty values pass through as set.
 */
package com.zenrevo.mobel.midware.utils;

/**
 * The app's version, as the update check reports it to the server.
 */
public class UserInfo {
    private String serialNum;
    private String versionName;

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
