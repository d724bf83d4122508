/*
 * Status result: r holds a code that the two constants name, 0 for SUCCESS and 1 for FAIL, and
 * error holds accompanying text; nothing here restricts r to those two values.
 */
package com.zenrevo.remote.fm.bean.douban;

import java.io.Serializable;

public class SyncResultBean implements Serializable{
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    private String error;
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
