/*
 * Read-only holder of one app's package name, version code and class name.
 */
package com.zenrevo.remote.midware.pojo.jsonparser.apptv;

import java.io.Serializable;

/**
 * One app installed on the TV.
 */
public class AppInfo implements Serializable {
    private String packageName;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    private int versionCode;
    private String cls;

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCls() {
        return cls;
    }
}
