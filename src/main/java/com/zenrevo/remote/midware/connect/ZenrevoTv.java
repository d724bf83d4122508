/*
 * TV-specific subtype of ZenrevoDevice that adds no state of its own; both constructors only defer
 * to the superclass.
 */
package com.zenrevo.remote.midware.connect;

import android.support.annotation.Keep;

import com.zenrevo.remote.device.ZenrevoDevice;

import org.fourthline.cling.model.meta.RemoteDevice;

@Keep
public class ZenrevoTv extends ZenrevoDevice{

    /**
     * Leaves every field as the superclass's no-argument constructor sets it.
     */
    public ZenrevoTv() {
    }

    public ZenrevoTv(String name, String id, int port, String ip, String mac, String model, RemoteDevice remoteDevice) {
        super(name, id, port, ip, mac, model, remoteDevice);
    }
}
