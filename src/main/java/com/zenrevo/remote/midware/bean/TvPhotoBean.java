/*
 * Read-only holder of the photo strings; data is null when the reply lacks it.
 */
package com.zenrevo.remote.midware.bean;

import java.io.Serializable;

/**
 * Reply of the TV to Action=getPhotos: the photo names or paths.
 */
public class TvPhotoBean implements Serializable {
    private String[] data;

    public String[] getData() {
        return data;
    }
}
