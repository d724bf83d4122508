package com.zenrevo.remote2.feature.project.bean;

import java.io.Serializable;

/**
 * One image from the MediaStore: its row id, file path and date added (seconds).
 */
public class Photo implements Serializable {
    private int id;
    private String path;
    private long lastModified;

    public Photo() {
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
