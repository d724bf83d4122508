/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * one track, read from the JSON of the catalogue web stand-in (see CommonRequest).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import org.json.JSONObject;

public class Track {

    private final long dataId;
    private final String trackTitle;
    private final String trackIntro;
    private final String coverUrlLarge;
    private final String playUrl64M4a;
    private final int duration;

    /**
     * Six fields only, while the real Track has many more, among them play URLs at other bit
     * rates.
     */
    public Track(JSONObject json) {
        dataId = json.optLong("id");
        trackTitle = json.optString("track_title");
        trackIntro = json.optString("track_intro");
        coverUrlLarge = json.optString("cover_url_large");
        playUrl64M4a = json.optString("play_url_64_m4a");
        duration = json.optInt("duration");
    }

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
