package com.zenrevo.remote.beans;

import java.io.Serializable;

/**
 * One image of a photo folder: its file and its thumbnail.
 */
public class ImageClass implements Serializable {
    private String image_path;
    private String thumb_path;

    public String getImage_path() {
        return image_path;
    }

    public String getThumb_path() {
        return thumb_path;
    }
}
