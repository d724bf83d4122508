/*
 * Wraps one mutable int play state with three named constant values and a toString of the form
 * 'playState=2'.
 */
package com.zenrevo.remote.midware.state;

public class PlayState {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    int playState;


    /**
     * Any int is accepted, not only the three constants.
     */
    public PlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public String toString() {
        return "playState=" + playState;
    }

}
