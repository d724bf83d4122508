/*
 * Extends TVPlayBean with a status string, so one reply object carries both the play state and the
 * outcome code.
 */
package com.zenrevo.remote.midware.bean.tv;

import java.io.Serializable;

/**
 * Reply of the TV to an fm_audio request: the play state fields of TVPlayBean plus a status,
 * "200" on success.
 */
public class BasicTVResponse extends TVPlayBean implements Serializable {
    /**
     * Compare with "200" as a string, not as a number.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
