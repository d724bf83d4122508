/*
 * A Serializable holder whose one field, the image path, is exposed read-only.
 */
package com.zenrevo.remote.bean;

import java.io.Serializable;

/**
 * One image of a photo folder.
 */
public class ImageBean implements Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
