/*
 * Message holding just the request time, set once in the constructor and not read back here.
 */
package com.zenrevo.remote2.core.model;

/**
 * Tells the TV to stop the screen recording; time is when the phone asked, in ms since the epoch.
 */
public class ScreenRecordQuit {
    private long time;

    public ScreenRecordQuit(long time) {
        this.time = time;
    }
}
