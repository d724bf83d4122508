/*
 * Wraps one int count; the field is package-visible, so same-package code can change it.
 */
package com.zenrevo.remote.fm.model;

public class CountBean {
    int count;

    public CountBean(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }


}
