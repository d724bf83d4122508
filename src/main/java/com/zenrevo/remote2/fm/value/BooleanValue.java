/*
 * Holder whose boolean is set once in the constructor and read through getValue.
 */
package com.zenrevo.remote2.fm.value;

/**
 * A boolean carried by an event, e.g. that the TV paused or resumed playback.
 */
public class BooleanValue {
    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
