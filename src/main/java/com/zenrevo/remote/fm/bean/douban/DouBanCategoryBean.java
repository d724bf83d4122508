/*
 * A mutable row value. The constructor sets title, cover and id together, and each setter may
 * change one later. The id is a String, unlike the int channel id in DouBanCategories, so it is
 * converted whenever the two are matched.
 */
package com.zenrevo.remote.fm.bean.douban;

import java.io.Serializable;

/**
 * One row of the Douban category list: a channel, the login row or an empty separator.
 */
public class DouBanCategoryBean implements Serializable {
    private String title;
    private String cover;
    private String id;

    public DouBanCategoryBean(String title, String cover, String id) {
        this.title = title;
        this.cover = cover;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
