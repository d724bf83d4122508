package com.zenrevo.remote2.midware.pojo.jsonparser.apptv;

/**
 * One app installed on the TV, as the TV's /app/list lists it: package, version code and the
 * activity class that starts it.
 */
public class AppInfo {
    private String packageName;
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
