/*
 * Holder whose int is fixed at construction and read back through getValue.
 */
package com.zenrevo.remote2.fm.value;

/**
 * An int carried by an event, e.g. the index at which the TV started playing its favourites.
 */
public class CounterValue {
    private int value;

    public CounterValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
