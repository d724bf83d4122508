/*
 * Carries one app's display and install data through getters and setters: icon as a path or a
 * Bitmap, name, file path, package name, version code, size, detail text, a local flag, a download
 * status and an AppItem. Equality and hashing rest only on the version code and the app name. Two
 * records with the same name and version therefore count as one in sets and maps, even if their
 * paths, sizes or statuses differ.
 */
package com.zenrevo.remote.beans;

import android.graphics.Bitmap;

import com.zenrevo.remote.appstore.bean.AppItem;

import java.io.Serializable;

public class AppClass implements Serializable {

    /**
     * Values for the status field; ST_INSTALLED is deprecated, which leaves none, waiting and
     * downloading.
     */
    public static final int ST_NONE = 0;
    public static final int ST_WAIT = 1;
    public static final int ST_DOWNLOADING = 2;
    @Deprecated
    public static final int ST_INSTALLED = 3;
    private String app_icon;
    private Bitmap app_icon2;
    private String app_name;
    private String app_path;
    private String package_name;
    private int versionInt;
    private Long app_size;
    private String app_detail;
    private boolean islocal = false;
    private int status;
    private AppItem app_item;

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

    public void setApp_size(Long app_size) {
        this.app_size = app_size;
    }

    public Long getApp_size() {
        return app_size;
    }

    /**
     * The primitive overload boxes into the same Long field, so both setters store the same value.
     */
    public void setApp_size(long app_size) {
        this.app_size = app_size;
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

    public int getVersionInt(){
        return versionInt;
    }
    public void setVersionInt(int appVersionCode){
        this.versionInt = appVersionCode;
    }


    @Override
    public int hashCode() {
        // Adds the version code to the name's hash, using the two fields that equals compares; for
        // example a name hashing to 1000 with version 7 gives 1007. app_name must be set before
        // hashing or comparing, or both methods throw NullPointerException.
        return versionInt + app_name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Anything other than an AppClass is never equal, even with the same name and version.
        if (o instanceof AppClass) {
            AppClass target = (AppClass) o;
            return versionInt == target.versionInt &&
                    app_name.equals(target.app_name);
        } else {
            return false;
        }
    }

}
