/*
 * Read-only holder of a single url field taken from a reply.
 */
package com.zenrevo.remote.midware.bean;

import java.io.Serializable;

/**
 * Reply bean of an ApiService call; the older movie-info screen reads it.
 */
public class OtherBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
