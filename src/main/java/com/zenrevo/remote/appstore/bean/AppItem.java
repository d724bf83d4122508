/*
 * Read-only holder for one store entry: title, package name, version code, download and poster
 * links, size, intro, short info and an md5 value. It has no setters, and being Serializable it
 * can be passed whole.
 */
package com.zenrevo.remote.appstore.bean;

import java.io.Serializable;

/**
 * One app of the store's list, as the store sends it.
 */
public class AppItem implements Serializable {

    private String title;
    private String packname;
    private String vercode;
    private String download;
    private String poster;
    /**
     * size defaults to 0, and the strings to null, when no value was ever stored in them.
     */
    private long size;
    private String intro;
    private String simpleinfo;
    private String md5;

    public String getTitle() {
        return title;
    }

    public String getPackname() {
        return packname;
    }

    /**
     * The version code as text; the parser turns it into an int.
     */
    public String getVercode() {
        return vercode;
    }

    public String getDownload() {
        return download;
    }

    public String getPoster() {
        return poster;
    }

    public long getSize() {
        return size;
    }

    public String getIntro() {
        return intro;
    }

    public String getSimpleinfo() {
        return simpleinfo;
    }

    public String getMd5() {
        return md5;
    }
}
