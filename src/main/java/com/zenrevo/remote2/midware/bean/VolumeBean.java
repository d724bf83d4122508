/*
 * Mutable serializable holder pairing a media volume level with a status code; both default to 0
 * until set.
 */
package com.zenrevo.remote2.midware.bean;

import java.io.Serializable;

public class VolumeBean implements Serializable {

    /**
     * 媒体音量
     */
    private int mediaVolume;

    /**
     * Status code carried beside the volume; no values are defined here.
     */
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
