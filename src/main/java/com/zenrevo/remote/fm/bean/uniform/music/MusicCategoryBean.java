/*
 * Carries a category's title and id, built empty or through the two-argument constructor.
 */
package com.zenrevo.remote.fm.bean.uniform.music;

import java.io.Serializable;

/**
 * A provider's category in the shared music list. An empty title marks a placeholder row.
 */
public class MusicCategoryBean implements Serializable {
    private String title;
    private String id;

    /**
     * Both fields stay null.
     */
    public MusicCategoryBean() {
    }

    /**
     * The order is title, then id. Both are strings, so swapping them compiles without warning.
     */
    public MusicCategoryBean(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
