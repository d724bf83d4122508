package com.zenrevo.remote.feature.project.bean;

import java.io.Serializable;

/**
 * One image of the MediaStore: its row id and file path, plus whether the user has selected it.
 */
public class Photo implements Serializable {

    private int id;
    private String path;
    private boolean selected;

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

    /**
     * Two photos are equal when they have the same MediaStore id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
