package com.zenrevo.remote2.midware.bean.tv;

import java.io.Serializable;

/**
 * One track of a TV play list. Times are text, the duration is in milliseconds.
 */
public class TVAudioBean implements Serializable {

    private String id;
    private String name;
    private String img_url;
    private String album_name;
    private String category_name;
    private String audio_url;
    private String audio_source;
    private String audio_type;
    private String begin_time;
    private String end_time;
    private long audio_duration;
    private String singer_name;
    private boolean douban_redheart;

    public TVAudioBean(String id, String name, String img_url, String album_name, String category_name,
                       String audio_url, String audio_source, String audio_type, String begin_time,
                       String end_time, long audio_duration) {
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.album_name = album_name;
        this.category_name = category_name;
        this.audio_url = audio_url;
        this.audio_source = audio_source;
        this.audio_type = audio_type;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.audio_duration = audio_duration;
    }

    public TVAudioBean(String id, String name, String img_url, String album_name, String category_name,
                       String audio_url, String audio_source, String audio_type, String begin_time,
                       String end_time, long audio_duration, String singer_name) {
        this(id, name, img_url, album_name, category_name, audio_url, audio_source, audio_type,
                begin_time, end_time, audio_duration);
        this.singer_name = singer_name;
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

    public String getSinger_name() {
        return singer_name;
    }

    public boolean isDouban_redheart() {
        return douban_redheart;
    }

    public void setDouban_redheart(boolean douban_redheart) {
        this.douban_redheart = douban_redheart;
    }
}
