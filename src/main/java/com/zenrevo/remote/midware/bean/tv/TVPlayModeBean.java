/*
 * Extends TVPlayBean with a play_order string that is set after construction.
 */
package com.zenrevo.remote.midware.bean.tv;

import java.io.Serializable;

/**
 * 修改播放模式使用的bean
 */
public class TVPlayModeBean extends TVPlayBean implements Serializable{

    private String play_order;

    /**
     * Fixes action to fm_audio and action_type to play_order and copies audio_index and the audios
     * reference. douban_info and play_order stay null. A null argument throws
     * NullPointerException.
     */
    public TVPlayModeBean(TVPlayBean tvPlayBean) {
        setAction("fm_audio");
        setAction_type("play_order");
        setAudio_index(tvPlayBean.getAudio_index());
        setAudios(tvPlayBean.getAudios());
    }

    public String getPlay_order() {
        return play_order;
    }

    public void setPlay_order(String play_order) {
        this.play_order = play_order;
    }
}
