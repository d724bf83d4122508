package com.zenrevo.remote2.midware.bean.tv;

import java.io.Serializable;
import java.util.List;

/**
 * The TV's reply to an fm_audio action: what was done, a status ("200" on success) and the play
 * list the TV now holds.
 */
public class BasicTVResponse implements Serializable {

    private String action;
    private String action_type;
    private String status;
    private int audio_index;
    private List<TVAudioBean> audios;

    public String getAction() {
        return action;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getStatus() {
        return status;
    }

    public int getAudio_index() {
        return audio_index;
    }

    public List<TVAudioBean> getAudios() {
        return audios;
    }
}
