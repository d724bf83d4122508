/*
 * Carries a playable item's title, description, image and play addresses, id and duration. It is
 * filled by setters or by the six-argument constructor.
 */
package com.zenrevo.remote.fm.bean.uniform.music;

import java.io.Serializable;

/**
 * One playable item (track, program or station) in the shared music list; duration in milliseconds.
 */
public class MusicDetailBean implements Serializable {
    private String title;
    private String desc;
    private String imgUrl;
    private String playUrl;
    private String id;
    /**
     * A long, so millisecond values beyond int range, about 24.8 days, still fit. It is 0 when
     * unset.
     */
    private long duration;

    /**
     * Strings stay null and duration stays 0.
     */
    public MusicDetailBean() {
    }

    /**
     * Five strings come first, in the order title, desc, imgUrl, playUrl, id, then the duration.
     * Values in seconds, such as QTOnDemandPrograms durations, must be multiplied by 1000 first,
     * so 245 s becomes 245000.
     */
    public MusicDetailBean(String title, String desc, String imgUrl, String playUrl, String id, long duration) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.playUrl = playUrl;
        this.id = id;
        this.duration = duration;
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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
