/*
 * Playback progress message layered on TVPlayBean, with current and total progress integers that
 * default to 0.
 */
package com.zenrevo.remote2.midware.bean.tv;

import java.io.Serializable;

public class TVProgressBean extends TVPlayBean implements Serializable {

    private int current_progress;
    private int total_progeress;

    public TVProgressBean() {
    }

    /**
     * Copies action, type, index and the audios list reference from the source but not
     * douban_info; a null source throws NullPointerException.
     */
    public TVProgressBean(TVPlayBean bean) {
        setAction(bean.getAction());
        setAction_type(bean.getAction_type());
        setAudio_index(bean.getAudio_index());
        setAudios(bean.getAudios());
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
