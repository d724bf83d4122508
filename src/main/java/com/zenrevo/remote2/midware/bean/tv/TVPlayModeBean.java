/*
 * Play-order command built from a TVPlayBean: action and type are fixed to fm_audio and
 * play_order, the index and audios list reference come from the source, and play_order stays null
 * until set.
 */
package com.zenrevo.remote2.midware.bean.tv;

import java.io.Serializable;

public class TVPlayModeBean extends TVPlayBean implements Serializable {

    private String play_order;

    public TVPlayModeBean(TVPlayBean bean) {
        setAction("fm_audio");
        setAction_type("play_order");
        setAudio_index(bean.getAudio_index());
        setAudios(bean.getAudios());
    }

    public String getPlay_order() {
        return play_order;
    }

    public void setPlay_order(String play_order) {
        this.play_order = play_order;
    }
}
