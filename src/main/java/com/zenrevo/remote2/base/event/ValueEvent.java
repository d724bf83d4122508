/*
 * Immutable event carrying one int value set at construction.
 */
package com.zenrevo.remote2.base.event;

public class ValueEvent {
    private int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
