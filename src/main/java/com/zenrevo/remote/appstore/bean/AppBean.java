/*
 * Holds one app store entry: name, package, description, icon URL or bitmap, detail text, integer
 * version, install path, size, MD5, a local flag, a download status, and the AppItem it was built
 * from. Getters and setters only store and return the fields. Equality and hashing look only at
 * the version number and the app name, so two beans with the same name and version match even when
 * their other fields differ.
 */
package com.zenrevo.remote.appstore.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class AppBean implements Serializable {

    private String md5;

    private String app_name;
    private String package_name;
    private String simpleinfo;
    private String app_icon;
    private String app_detail;
    private int versionInt;
    private String app_path;
    private Long app_size;
    /**
     * Starts false until setIslocal is called.
     */
    private boolean islocal = false;
    private AppItem app_item;

    /**
     * The status values chain by one, so ST_NONE is 0, ST_WAIT is 1 and ST_DOWNLOADING is 2.
     * Because status is an int field it starts at 0, which is ST_NONE, and setStatus accepts any
     * int without a range check.
     */
    public static final int ST_NONE = 0;
    public static final int ST_WAIT = ST_NONE + 1;
    public static final int ST_DOWNLOADING = ST_WAIT + 1;

    private int status;
    /**
     * In-memory icon kept beside the app_icon string.
     */
    private Bitmap app_icon2;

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
     * Passing null selects this Long overload; a primitive argument selects the long overload
     * below, which boxes it into the same field.
     */
    public void setApp_size(Long size) {
        this.app_size = size;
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

    public String getSimpleinfo() {
        return simpleinfo;
    }

    public void setSimpleinfo(String simpleinfo) {
        this.simpleinfo = simpleinfo;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int hashCode() {
        // Sums the version and the name's hash, wrapping on int overflow; for example version 3
        // with name "abc" gives 3 + 96354 = 96357. app_name must be set before hashing, because a
        // null name throws NullPointerException here.
        return versionInt + app_name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof AppBean)) return false;
        AppBean another = (AppBean) o;
        // Compares the same two fields that hashCode uses, so equal beans hash alike. A subclass
        // instance passes the instanceof check and can equal an AppBean.
        if (versionInt == another.versionInt && app_name.equals(another.app_name)) {
            return true;
        }
        return false;
    }
}
