/*
 * Snapshot of one progress report: two ints and the TVPlayBean that came with them, all fixed at
 * construction.
 */
package com.zenrevo.remote2.fm.value;

import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;

/**
 * Posted when the TV reports its play progress; progress and duration as the TV sends them.
 */
public class SeekProgressEvent {
    private int progress;
    private int duration;
    private TVPlayBean playBean;

    /**
     * The parser hands the TV's int values over widened to long.
     */
    public SeekProgressEvent(long progress, long duration, TVPlayBean playBean) {
        // Narrowing back to int returns the TV's values unchanged, since they were ints before
        // widening.
        this.progress = (int) progress;
        this.duration = (int) duration;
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
