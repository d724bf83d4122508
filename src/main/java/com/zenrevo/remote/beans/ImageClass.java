/*
 * An immutable pair of paths, set once by the constructor and read through getters. Being
 * Serializable, it can be written into a Bundle or Intent.
 */
package com.zenrevo.remote.beans;

import java.io.Serializable;

/**
 * One image of a photo folder: its file and its thumbnail.
 */
public class ImageClass implements Serializable {
    private String image_path;
    private String thumb_path;

    public ImageClass(String image_path, String thumb_path) {
        this.image_path = image_path;
        this.thumb_path = thumb_path;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getThumb_path() {
        return thumb_path;
    }
}
