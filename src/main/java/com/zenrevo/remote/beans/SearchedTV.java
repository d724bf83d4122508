/*
 * Represents a discovered TV in lists. Its id is the IP address taken from ZenrevoTv, stored with
 * the TV's name, a connected flag and the ZenrevoTv itself, which ConnectingManager passes on when
 * it connects. Entries in the known list are matched by id.
 */
package com.zenrevo.remote.beans;

import com.zenrevo.remote.midware.connect.ZenrevoTv;

import java.io.Serializable;

public class SearchedTV implements Serializable {
    public String id;
    public String name;
    public boolean isConnected;
    public ZenrevoTv wtv;

    public SearchedTV() {

    }

    public SearchedTV(ZenrevoTv stv) {
        this.id = stv.getIp();
        this.name = stv.getName();
        this.isConnected = false;
        this.wtv = stv;
    }

    /**
     * Creates a blank ZenrevoTv so wtv is not null.
     */
    public SearchedTV(String id, String name, boolean isConnected) {
        this.id = id;
        this.name = name;
        this.isConnected = isConnected;

        this.wtv = new ZenrevoTv();
    }
}
