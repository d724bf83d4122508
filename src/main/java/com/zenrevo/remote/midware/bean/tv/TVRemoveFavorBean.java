/*
 * Builds an fm_audio unlike message whose unlike_list stays null until setUnlike_list is called.
 */
package com.zenrevo.remote.midware.bean.tv;

import java.util.List;

public class TVRemoveFavorBean extends TVPlayBean {

    private final static String ACTION_FM_AUDIO = "fm_audio";
    private final static String UNLIKE = "unlike";

    private List<String> unlike_list;

    /**
     * Only audio_index comes from the given bean, and it is 0 when the bean is null; audios and
     * douban_info stay null.
     */
    public TVRemoveFavorBean(TVPlayBean tvPlayBean) {
        setAction(ACTION_FM_AUDIO);
        setAction_type(UNLIKE);
        if (tvPlayBean == null) {
            setAudio_index(0);
        } else {
            setAudio_index(tvPlayBean.getAudio_index());
        }

    }

    public List<String> getUnlike_list() {
        return unlike_list;
    }

    public void setUnlike_list(List<String> unlike_list) {
        this.unlike_list = unlike_list;
    }
}
