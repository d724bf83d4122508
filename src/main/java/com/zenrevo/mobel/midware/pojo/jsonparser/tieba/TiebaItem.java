/*
 * Holds one post's title, url and description with getters only; being Serializable, it can be
 * stored or passed whole.
 */
package com.zenrevo.mobel.midware.pojo.jsonparser.tieba;

import java.io.Serializable;

/**
 * One Tieba post of the movie-info reply, as the server sends it.
 */
public class TiebaItem implements Serializable {
    private String title;
    private String url;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
