/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * one album, read from the JSON of the catalogue web stand-in (see CommonRequest).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONObject;

public class Album {

    private final long id;
    private final String albumTitle;
    private final String albumIntro;
    private final String coverUrlMiddle;

    /**
     * Only four fields are read, while the real Album carries many more.
     */
    public Album(JSONObject json) {
        id = json.optLong("id");
        albumTitle = json.optString("album_title");
        albumIntro = json.optString("album_intro");
        coverUrlMiddle = json.optString("cover_url_middle");
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }
}
