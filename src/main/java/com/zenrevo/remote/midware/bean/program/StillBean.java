package com.zenrevo.remote.midware.bean.program;

import java.io.Serializable;

/**
 * Reply bean of an ApiService call; no field of it is read.
 */
public class StillBean implements Serializable {
}
