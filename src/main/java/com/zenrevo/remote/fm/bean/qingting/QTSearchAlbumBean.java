/*
 * Holds one Qingting album found by search as an id, title, description and cover address, all
 * strings, with getters and setters. The id is a string here while other Qingting holders use int
 * ids, so matching them needs a conversion.
 */
package com.zenrevo.remote.fm.bean.qingting;

import java.io.Serializable;

public class QTSearchAlbumBean implements Serializable {
    private String id;
    private String title;
    private String description;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
