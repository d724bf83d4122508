/*
 * Adds current and total progress ints to TVPlayBean; both stay 0 until set.
 */
package com.zenrevo.remote.midware.bean.tv;

import java.io.Serializable;

public class TVProgressBean extends TVPlayBean implements Serializable {

    private int current_progress;
    private int total_progeress;

    /**
     * Leaves every inherited field at its default, for callers that set the fields one by one.
     */
    public TVProgressBean() {

    }

    /**
     * Copies action, action_type, audio_index and the audios reference, but not douban_info; a
     * null argument throws NullPointerException.
     */
    public TVProgressBean(TVPlayBean tvPlayBean) {
        setAction(tvPlayBean.getAction());
        setAction_type(tvPlayBean.getAction_type());
        setAudio_index(tvPlayBean.getAudio_index());
        setAudios(tvPlayBean.getAudios());
    }

    public int getCurrent_progress() {
        return current_progress;
    }

    public void setCurrent_progress(int current_progress) {
        this.current_progress = current_progress;
    }

    public int getTotal_progeress() {
        return total_progeress;
    }

    public void setTotal_progeress(int total_progeress) {
        this.total_progeress = total_progeress;
    }
}
