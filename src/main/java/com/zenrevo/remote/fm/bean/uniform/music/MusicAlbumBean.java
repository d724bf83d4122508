/*
 * Carries an album's title, description, image address and id as strings. It is built either empty
 * and then filled by setters, or all at once by the four-argument constructor.
 */
package com.zenrevo.remote.fm.bean.uniform.music;

import java.io.Serializable;

/**
 * A provider's album in the shared music list. An empty title marks a placeholder or load-more row.
 */
public class MusicAlbumBean implements Serializable {
    private String title;
    private String desc;
    private String imgUrl;
    private String id;

    /**
     * Leaves every field null. A null title is not the same as the empty title that the class
     * comment treats as a marker.
     */
    public MusicAlbumBean() {
    }

    /**
     * Arguments go in the order title, desc, imgUrl, id. All four are strings, so a swapped pair
     * still compiles.
     */
    public MusicAlbumBean(String title, String desc, String imgUrl, String id) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
