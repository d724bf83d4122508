/*
 * Serializable holder for a media volume value and a status code, both plain ints that stay 0
 * until their setters are called.
 */
package com.zenrevo.remote.midware.bean;

import java.io.Serializable;

public class VolumeBean implements Serializable {
    private int mediaVolume;

    private int status;

    public int getMediaVolume() {
        return mediaVolume;
    }

    public void setMediaVolume(int mediaVolume) {
        this.mediaVolume = mediaVolume;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
