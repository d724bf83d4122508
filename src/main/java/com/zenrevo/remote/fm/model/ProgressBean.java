/*
 * Holds one int fixed at construction, without a range check, readable via getValue.
 */
package com.zenrevo.remote.fm.model;

public class ProgressBean {
    public ProgressBean(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
