/*
 * Read-only holder of the TV's app list; null when absent.
 */
package com.zenrevo.remote.midware.pojo.jsonparser.apptv;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the TV to Action=getTvAppList.
 */
public class AppTvBean implements Serializable {
    private List<AppInfo> list;

    public List<AppInfo> getList() {
        return list;
    }
}
