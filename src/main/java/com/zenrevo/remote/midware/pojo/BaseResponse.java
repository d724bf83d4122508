package com.zenrevo.remote.midware.pojo;

import java.io.Serializable;

/**
 * Base of the server reply beans; no field of it is read.
 */
public class BaseResponse implements Serializable {
}
