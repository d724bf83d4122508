/*
 * Describes one app entry: its name, package, path, size, detail text, icon (as a URL string or a
 * decoded Bitmap), parsed AppItem source, version number and a download status code. Identity is
 * defined by version number plus app name, so a HashSet or HashMap keyed on AppBean treats two
 * entries with the same name and version as one app. That holds even when their path, size or
 * status differ.
 */
package com.zenrevo.remote.bean;

import android.graphics.Bitmap;

import com.zenrevo.remote.midware.pojo.jsonparser.app.AppItem;

import java.io.Serializable;

public class AppBean implements Serializable {

    /**
     * Status codes stored in status. ST_INSTALLED is marked deprecated, so only ST_NONE, ST_WAIT
     * and ST_DOWNLOADING are meant for new code.
     */
    public static final int ST_NONE = 0;
    public static final int ST_WAIT = 1;
    public static final int ST_DOWNLOADING = 2;
    @Deprecated
    public static final int ST_INSTALLED = 3;

    private boolean islocal = false;

    private String app_icon;
    /**
     * Bitmap form of the icon, kept alongside the app_icon string. Whichever one a caller fills is
     * the one it can read back.
     */
    private Bitmap app_icon2;

    private Long app_size;
    private String app_name;
    private String app_path;
    private String app_detail;
    private String package_name;
    private int status;

    private AppItem app_item;

    private int versionInt;

    public Bitmap getApp_icon2() {
        return app_icon2;
    }

    public void setApp_icon2(Bitmap app_icon2) {
        this.app_icon2 = app_icon2;
    }

    public boolean islocal() {
        return islocal;
    }

    public void setIslocal(boolean islocal) {
        this.islocal = islocal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AppItem getApp_item() {
        return app_item;
    }

    public void setApp_item(AppItem app_item) {
        this.app_item = app_item;
    }

    public String getApp_detail() {
        return app_detail;
    }

    public void setApp_detail(String app_detail) {
        this.app_detail = app_detail;
    }

    /**
     * Boxed overload of the size setter. A caller passing a Long object lands here and may store
     * null, while a primitive long argument resolves to the overload below.
     */
    public void setApp_size(Long app_size) {
        this.app_size = app_size;
    }

    public Long getApp_size() {
        return app_size;
    }

    public void setApp_size(long size) {
        this.app_size = size;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_path() {
        return app_path;
    }

    public void setApp_path(String app_path) {
        this.app_path = app_path;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getVersionInt() {
        return versionInt;
    }

    public void setVersionInt(int versionInt) {
        this.versionInt = versionInt;
    }

    /**
     * Adds versionInt to the name's hash. For example, two beans named "Player" with version 3 get
     * equal hashes, as equals requires. app_name must be set before hashing, or this throws
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return versionInt + app_name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof AppBean)) {
            return false;
        } else {
            AppBean bean = (AppBean) obj;
            // Compares only versionInt and app_name, matching hashCode. Like hashCode, it throws
            // NullPointerException if this bean's app_name is null.
            return versionInt == bean.versionInt && app_name.equals(bean.app_name);
        }
    }
}
