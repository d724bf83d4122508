/*
 * Serializable record of what the phone side keeps: the last connected projector id, a cached list
 * of online apps and the page that list reached. DeviceHelper loads it through RemoteInfoHelper,
 * changes the id and saves the whole object back.
 */
package com.zenrevo.remote2.base.bean;

import com.zenrevo.remote2.appstore.bean.AppBean;

import java.io.Serializable;
import java.util.List;

/**
 * 手机端存储信息
 */
public class RemoteInfo implements Serializable {
    private String lastConnectedTVId;//最后一次连接上的投影的id
    private List<AppBean> onlineApps;//线上应用列表
    private int onlineAppsPage;//线上应用列表的页码

    public String getLastConnectedTVId() {
        return lastConnectedTVId;
    }

    public void setLastConnectedTVId(String lastConnectedTVId) {
        this.lastConnectedTVId = lastConnectedTVId;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object. It is null until
     * set.
     */
    public List<AppBean> getOnlineApps() {
        return onlineApps;
    }

    public void setOnlineApps(List<AppBean> onlineApps) {
        this.onlineApps = onlineApps;
    }

    public int getOnlineAppsPage() {
        return onlineAppsPage;
    }

    public void setOnlineAppsPage(int onlineAppsPage) {
        this.onlineAppsPage = onlineAppsPage;
    }
}
