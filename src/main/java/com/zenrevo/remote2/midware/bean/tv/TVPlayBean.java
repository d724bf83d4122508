/*
 * Serializable playback command or state: an action, an action type, an audio index, a list of
 * audio entries and optional Douban info. Subclasses extend it and build themselves from another
 * instance by copying selected fields through these setters, each choosing which fields to carry
 * over.
 */
package com.zenrevo.remote2.midware.bean.tv;

import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;

import java.io.Serializable;
import java.util.List;

public class TVPlayBean implements Serializable {

    private String action;
    private String action_type;
    private int audio_index;
    private List<TVAudioBean> audios;

    private DoubanPlayInfoBean douban_info;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public int getAudio_index() {
        return audio_index;
    }

    public void setAudio_index(int audio_index) {
        this.audio_index = audio_index;
    }

    public List<TVAudioBean> getAudios() {
        return audios;
    }

    /**
     * Stores the caller's list reference as is, so copies made by subclass constructors share the
     * same list object with their source.
     */
    public void setAudios(List<TVAudioBean> audios) {
        this.audios = audios;
    }

    public DoubanPlayInfoBean getDouban_info() {
        return douban_info;
    }

    public void setDouban_info(DoubanPlayInfoBean douban_info) {
        this.douban_info = douban_info;
    }

    @Override
    public String toString() {
        return "action:" + action + ",action_type:" + action_type + ",audio_index:" + audio_index + ",douban_info:" + douban_info;
    }
}
