/*
 * A serializable record of the last connected TV's id, a list of online apps and a page number.
 * ConnectingManager.setConnectedTV changes only the TV id on the RemoteInfo from RemoteInfoHelper
 * and stores it back, so the other two fields are carried over.
 */
package com.zenrevo.remote.beans;

import java.io.Serializable;
import java.util.List;

public class RemoteInfo implements Serializable {

    private String lastConnectedTVId;
    private List<AppClass> onlineApps;
    private int onlineAppsPage;

    public String getLastConnectedTVId() {
        return lastConnectedTVId;
    }

    public void setLastConnectedTVId(String lastConnectedTVId) {
        this.lastConnectedTVId = lastConnectedTVId;
    }

    public List<AppClass> getOnlineApps() {
        return onlineApps;
    }

    public void setOnlineApps(List<AppClass> onlineApps) {
        this.onlineApps = onlineApps;
    }

    public int getOnlineAppsPage() {
        return onlineAppsPage;
    }

    public void setOnlineAppsPage(int onlineAppsPage) {
        this.onlineAppsPage = onlineAppsPage;
    }
}
