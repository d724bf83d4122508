/*
 * A mutable holder of two strings, first and second, each with its own getter and setter; it
 * defines no equals or hashCode.
 */
package com.zenrevo.remote.midware.dlna;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
