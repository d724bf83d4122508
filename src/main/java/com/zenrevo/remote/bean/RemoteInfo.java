/*
 * Holds remote-side state: the id of the TV last connected and a list of online apps, together
 * with a page number. The page value is stored as given.
 */
package com.zenrevo.remote.bean;

import java.io.Serializable;
import java.util.List;

public class RemoteInfo implements Serializable {

    private String lastConnectedTVId;

    private List<AppBean> onlineApps;
    /**
     * Page value kept next to onlineApps. Nothing here ties it to the list's size or contents.
     */
    private int onlineAppsPage;

    public String getLastConnectedTVId() {
        return lastConnectedTVId;
    }

    public void setLastConnectedTVId(String lastConnectedTVId) {
        this.lastConnectedTVId = lastConnectedTVId;
    }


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
