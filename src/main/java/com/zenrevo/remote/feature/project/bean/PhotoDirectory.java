/*
 * A mutable album record. Id, name, cover and date are set one at a time, and photos are appended
 * through addPhoto, which wraps each id and path in a new Photo. The photos list starts empty,
 * never null.
 */
package com.zenrevo.remote.feature.project.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album (MediaStore bucket) and its photos, in the order they were added.
 */
public class PhotoDirectory implements Serializable {

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Returns the live list, so changes a caller makes to it change this directory.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }

    public List<String> getPhotoPaths() {
        // The new list is sized to the photo count, and the paths come out in the photos' order.
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    /**
     * Directories are equal when they have the same bucket id, or, lacking ids, the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        PhotoDirectory other = (PhotoDirectory) o;
        // Ids decide only when both are non-empty; otherwise the names are compared null-safely.
        // For example, id "12" against id "12" is equal whatever the names, while an empty id
        // against id "12" falls back to the names.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(other.id)) {
            return id.equals(other.id);
        }
        return TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // An empty or null id hashes by the name instead, and a null name hashes to 0.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return name == null ? 0 : name.hashCode();
    }
}
