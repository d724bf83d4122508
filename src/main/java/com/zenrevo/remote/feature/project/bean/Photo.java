/*
 * A mutable image record. The two-argument constructor sets only id and path, leaving selected
 * false and lastModified 0 until the setters run.
 */
package com.zenrevo.remote.feature.project.bean;

import java.io.Serializable;

/**
 * One image of the MediaStore: its row id, file path and date added (seconds), plus whether the
 * user has selected it.
 */
public class Photo implements Serializable {

    private int id;
    private String path;
    private boolean selected;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Two photos are equal when they have the same MediaStore id.
     */
    @Override
    public boolean equals(Object o) {
        // Path, selection and lastModified are ignored, so a selected copy matches its unselected
        // original in a list or set. hashCode returns the id itself to stay consistent with this.
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
