package com.zenrevo.remote.midware.bean;

import java.io.Serializable;

/**
 * Reply bean of an ApiService call; no field of it is read.
 */
public class PlayStateBean implements Serializable {
}
