/*
 * Shortcuts over RemoteManager and RemoteInfoHelper. They read the current target device and store
 * the last connected TV id in the saved RemoteInfo.
 */
package com.zenrevo.remote2.base.helper;

import com.zenrevo.remote2.base.bean.RemoteInfo;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;

public class DeviceHelper {

    private DeviceHelper() {
    }

    public static ZenrevoDevice getConnectedDevice() {
        return RemoteManager.getInstance().getTargetDevice();
    }

    /**
     * Read, modify and write keeps the stored app list and page. A new RemoteInfo is created when
     * none is saved.
     */
    public static void saveLastConnectedTVId(String tvId) {
        RemoteInfo remoteInfo = RemoteInfoHelper.getRemoteInfo();
        if (remoteInfo == null) {
            remoteInfo = new RemoteInfo();
        }
        remoteInfo.setLastConnectedTVId(tvId);
        RemoteInfoHelper.saveRemoteInfo(remoteInfo);
    }
}
