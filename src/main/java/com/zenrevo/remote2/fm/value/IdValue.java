/*
 * Int holder, set in the constructor and only read afterwards.
 */
package com.zenrevo.remote2.fm.value;

/**
 * An id or position carried by an event.
 */
public class IdValue {
    private int value;

    public IdValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
