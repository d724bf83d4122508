package com.zenrevo.remote2.fm.value;

import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;

/**
 * Posted when the TV reports its play progress; progress and duration as the TV sends them.
 */
public class SeekProgressEvent {
    private int progress;
    private int duration;
    private TVPlayBean playBean;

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
