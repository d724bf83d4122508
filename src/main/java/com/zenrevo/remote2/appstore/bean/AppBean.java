/*
 * Serializable record of one store app: its title, download link, package, numeric version, texts,
 * MD5, poster, size, display status and the AppItem it was built from. The status starts as
 * NORMAL. Equality and hashing use only title and versionInt, so beans that differ in any other
 * field still count as equal. Serializing a bean whose app_item is set needs AppItem to be
 * serializable too.
 */
package com.zenrevo.remote2.appstore.bean;

import com.zenrevo.remote.appstore.bean.AppItem;

import java.io.Serializable;

public class AppBean implements Serializable{

    /**
     * The adapter maps NORMAL and UPDATE to an install-style button, INSTALLING to a progress
     * wheel and INSTALLED to an open button.
     */
    public enum AppStatus{NORMAL, INSTALLED, INSTALLING, UPDATE}

    private String title;
    private String download;
    private int versionInt;
    private String packname;
    private String intro;
    private String simpleinfo;
    private String md5;
    private String poster;
    /**
     * Boxed, so it stays null until a size setter runs; the adapter's size formatting unboxes it.
     */
    private Long size;
    private AppItem app_item;
    private AppStatus status = AppStatus.NORMAL;
    private String cls;

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public void setStatus(AppStatus status) {
        this.status = status;
    }
    public AppStatus getStatus() {
        return status;
    }

    public AppItem getApp_item() {
        return app_item;
    }

    public void setApp_item(AppItem app_item) {
        this.app_item = app_item;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Accepts null, unlike setApp_size, whose primitive long always boxes to a non-null value.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public void setApp_size(long size) {
        this.size = size;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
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

    public Long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int hashCode() {
        // The title must be non-null. The sum can wrap on overflow, which is harmless for a hash;
        // for example, title "A" (hash 65) with version 3 gives 68.
        return versionInt + title.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode by comparing the same two fields. A bean with a null title throws here
        // unless it is compared with itself.
        return this == o || (o instanceof AppBean && versionInt == ((AppBean) o).versionInt && title.equals(((AppBean) o).title));
    }
}
