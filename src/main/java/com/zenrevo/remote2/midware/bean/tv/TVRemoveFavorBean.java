/*
 * Unlike command for audio with action and type fixed to fm_audio and unlike, taking only the
 * audio index from its source.
 */
package com.zenrevo.remote2.midware.bean.tv;

import java.util.List;

public class TVRemoveFavorBean extends TVPlayBean {
    private static final String ACTION_FM_AUDIO = "fm_audio";
    private static final String UNLIKE = "unlike";
    private List<String> unlike_list;

    public TVRemoveFavorBean(TVPlayBean bean) {
        setAction(ACTION_FM_AUDIO);
        setAction_type(UNLIKE);
        // A null source is accepted and yields index 0; audios and unlike_list stay null until
        // set.
        if (bean == null) {
            setAudio_index(0);
        } else {
            setAudio_index(bean.getAudio_index());
        }
    }

    public List<String> getUnlike_list() {
        return unlike_list;
    }

    public void setUnlike_list(List<String> unlike_list) {
        this.unlike_list = unlike_list;
    }

}
