/*
 * Base class for reply beans, exposing the reply's status code as a read-only string.
 */
package com.zenrevo.remote.midware.pojo;

import java.io.Serializable;

/**
 * Base of the server reply beans: the reply's status code.
 */
public class BaseResponse implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
