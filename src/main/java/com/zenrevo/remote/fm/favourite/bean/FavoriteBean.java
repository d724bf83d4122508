package com.zenrevo.remote.fm.favourite.bean;

import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

import java.io.Serializable;

/**
 * One row of the TV-side favourites list: a copy of the TV's audio item plus the row's checked
 * state in edit mode.
 */
public class FavoriteBean implements Serializable {
    private String id;
    private String name;
    private String img_url;
    private String album_name;
    private String category_name;
    private String singer_name;
    private String audio_url;
    private String audio_source;
    private String audio_type;
    private String begin_time;
    private String end_time;
    private long audio_duration;
    private boolean checked;

    public FavoriteBean(TVAudioBean bean) {
        this.id = bean.getId();
        this.name = bean.getName();
        this.img_url = bean.getImg_url();
        this.album_name = bean.getAlbum_name();
        this.category_name = bean.getCategory_name();
        this.singer_name = bean.getSinger_name();
        this.audio_url = bean.getAudio_url();
        this.audio_source = bean.getAudio_source();
        this.audio_type = bean.getAudio_type();
        this.begin_time = bean.getBegin_time();
        this.end_time = bean.getEnd_time();
        this.audio_duration = bean.getAudio_duration();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getAudio_source() {
        return audio_source;
    }

    public String getAudio_type() {
        return audio_type;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public long getAudio_duration() {
        return audio_duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
