/*
 * Holds one Kaola audio item: id, title, description, cover and play address as strings, plus a
 * duration, with getters and setters and no logic.
 */
package com.zenrevo.remote.fm.bean.kaola.audio;

import java.io.Serializable;

/**
 * One Kaola audio; duration in milliseconds.
 */
public class KaolaAudioBean implements Serializable {
    private String aid;
    private String title;
    private String description;
    private String cover;
    /**
     * A plain string; nothing here checks that it is non-null or well formed.
     */
    private String playurl;
    /**
     * It has the same type and unit as MusicDetailBean.duration, so the value can be copied across
     * unchanged. It is 0 when unset.
     */
    private long duration;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
