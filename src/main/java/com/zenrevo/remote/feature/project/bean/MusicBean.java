package com.zenrevo.remote.feature.project.bean;

import java.io.Serializable;

/**
 * One song of the MediaStore. Songs sort by sortString (the spelled-out title whose first letter
 * gives the list's index section); a missing sortString sorts first.
 */
public class MusicBean implements Serializable, Comparable<MusicBean> {

    private long id;
    private long albumId;
    private long time;
    private String title;
    private String actor;
    private String path;
    private String sortString;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Duration in milliseconds.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSortString() {
        return sortString;
    }

    public void setSortString(String sortString) {
        this.sortString = sortString;
    }

    @Override
    public int compareTo(MusicBean other) {
        String mine = sortString == null ? "" : sortString;
        String theirs = other.sortString == null ? "" : other.sortString;
        return mine.compareTo(theirs);
    }
}
