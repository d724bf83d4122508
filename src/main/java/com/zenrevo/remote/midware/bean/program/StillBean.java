/*
 * Read-only holder of a list of still strings; null when absent from the reply.
 */
package com.zenrevo.remote.midware.bean.program;

import java.io.Serializable;
import java.util.List;

/**
 * Reply bean of an ApiService call; the older movie-info screen reads it.
 */
public class StillBean implements Serializable {
    private List<String> stills;

    public List<String> getStills() {
        return stills;
    }
}
