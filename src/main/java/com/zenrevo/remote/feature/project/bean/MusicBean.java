/*
 * A plain mutable song record whose setters are filled from a media store row. Only sortString is
 * derived, lazily from the title on first read. compareTo orders songs by it, so a list of beans
 * can be sorted directly.
 */
package com.zenrevo.remote.feature.project.bean;

import com.zenrevo.remote.util.PinyinConverter;

import java.io.Serializable;

/**
 * One song of the MediaStore. Songs sort by sortString, the title spelled out in pinyin unless
 * set otherwise; its first letter gives the list's index section.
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
        // The value is computed once and cached, so a title set after the first call does not
        // change it. A null title leaves it null, and the next call tries again.
        if (sortString == null && title != null) {
            sortString = PinyinConverter.getInstance().getSpelling(title);
        }
        return sortString;
    }

    public void setSortString(String sortString) {
        this.sortString = sortString;
    }

    @Override
    public int compareTo(MusicBean other) {
        // A null sort string compares as the empty string, so untitled songs sort before any song
        // with a non-empty sort string. The ordering is String.compareTo, by character code.
        String mine = getSortString() == null ? "" : getSortString();
        String theirs = other.getSortString() == null ? "" : other.getSortString();
        return mine.compareTo(theirs);
    }
}
