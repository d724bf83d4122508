/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * the reply of CommonRequest.getTracks (one page of an album).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrackList extends XimalayaResponse {

    private final List<Track> tracks = new ArrayList<Track>();

    /**
     * Holds just the tracks, while the real list also reports paging totals.
     */
    public TrackList(JSONObject json) {
        JSONArray array = json.optJSONArray("tracks");
        for (int i = 0; array != null && i < array.length(); i++) {
            tracks.add(new Track(array.optJSONObject(i)));
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
