/*
 * Holds a sync outcome: a code r meant to match SUCCESS or FAIL, and an error text.
 */
package com.zenrevo.remote.bean.douban;

import java.io.Serializable;

public class SyncResultBean implements Serializable {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private String error;
    /**
     * Defaults to 0, so a bean whose r was never set reads as SUCCESS.
     */
    private int r;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }
}
