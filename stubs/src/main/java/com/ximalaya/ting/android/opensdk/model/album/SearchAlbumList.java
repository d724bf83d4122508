/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * the reply of CommonRequest.getSearchedAlbums (one page of results).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumList extends XimalayaResponse {

    private final List<Album> albums = new ArrayList<Album>();

    /**
     * Holds just the albums, while the real list also reports paging totals.
     */
    public SearchAlbumList(JSONObject json) {
        JSONArray array = json.optJSONArray("albums");
        for (int i = 0; array != null && i < array.length(); i++) {
            albums.add(new Album(array.optJSONObject(i)));
        }
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
