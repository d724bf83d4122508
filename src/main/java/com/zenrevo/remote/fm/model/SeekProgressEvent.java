/*
 * Bundles a progress value, a duration and the TV's play bean into one event with getters only, so
 * its values never change after construction.
 */
package com.zenrevo.remote.fm.model;

import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

/**
 * Posted when the TV reports its play progress; progress and duration as the TV sends them.
 */
public class SeekProgressEvent {
    private int progress;
    private int duration;
    private TVPlayBean playBean;

    /**
     * playBean is stored as passed, including null.
     */
    public SeekProgressEvent(int progress, int duration, TVPlayBean playBean) {
        this.progress = progress;
        this.duration = duration;
        this.playBean = playBean;
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }

    public TVPlayBean getPlayBean() {
        return playBean;
    }
}
