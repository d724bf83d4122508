/*
 * Gives the old-protocol code one place to reach the connected TV through
 * ZenrevoDeviceStateManager, and to record the last connected TV id through RemoteInfoHelper. It
 * holds no state of its own.
 */
package com.zenrevo.remote.base.fm;

import com.zenrevo.remote2.base.bean.RemoteInfo;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

/**
 * The TV connected over the old protocol, and the last connected TV's id kept in RemoteInfo.
 */
public final class TvHelper {

    private TvHelper() {
    }

    /**
     * Null while no TV is connected.
     */
    public static ZenrevoTv getConnectedTv() {
        // The cast treats the state manager's connected device, when there is one, as a ZenrevoTv.
        return (ZenrevoTv) ZenrevoDeviceStateManager.getInstance().getConnectedDevice();
    }

    /**
     * Read-modify-write keeps the other stored fields; a fresh RemoteInfo is used only when nothing
     * is stored.
     */
    public static void saveLastConnectedTvId(String tvId) {
        RemoteInfo remoteInfo = RemoteInfoHelper.getRemoteInfo();
        if (remoteInfo == null) {
            remoteInfo = new RemoteInfo();
        }
        remoteInfo.setLastConnectedTVId(tvId);
        RemoteInfoHelper.saveRemoteInfo(remoteInfo);
    }
}
