/*
 * Wraps a single float progress value so it can be posted as an event.
 */
package com.zenrevo.remote.base.event;

public class ProgressEvent {
    private float progress;

    public ProgressEvent(float progress){
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
