/*
 * Mutable int state wrapper with idle, playing and paused constants 1 to 3; setValue accepts any
 * int without checking against them.
 */
package com.zenrevo.remote2.midware.state;

public class StateHolder {

    public static final int STATE_IDLE = 1;

    public static final int STATE_PLAYING = 2;


    public static final int STATE_PAUSED = 3;

    int value;

    public StateHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
