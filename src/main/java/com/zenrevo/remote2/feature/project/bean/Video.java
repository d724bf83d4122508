/*
 * Plain Serializable bean of getters and setters, so a list of videos can go into an Intent extra
 * or be handed on through DataCacheHelper.
 */
package com.zenrevo.remote2.feature.project.bean;

import java.io.Serializable;

/**
 * One video from the MediaStore: row id, file path, display name, duration (ms) and last-modified
 * time.
 */
public class Video implements Serializable {
    /**
     * The MediaStore row id, held as an int.
     */
    private int ID;
    private String path;
    private String name;
    private long duration;
    /**
     * Stored as given; nothing here converts its unit.
     */
    private long lastModified;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
