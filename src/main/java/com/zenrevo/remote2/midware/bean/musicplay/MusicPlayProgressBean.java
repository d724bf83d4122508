/*
 * Music playback progress reply that extends the shared BasicTVResponse with current and total
 * progress integers, both 0 until set. Getter and setter names follow the field spellings exactly,
 * including total_progeress.
 */
package com.zenrevo.remote2.midware.bean.musicplay;

import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import java.io.Serializable;

public class MusicPlayProgressBean extends BasicTVResponse implements Serializable {

    private int current_progress;
    private int total_progeress;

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
