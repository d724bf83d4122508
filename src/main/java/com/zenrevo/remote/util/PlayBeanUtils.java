/*
 * Picks the source name of the current audio track from a play bean.
 */
package com.zenrevo.remote.util;

import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

import java.util.List;

/**
 * Reads facts out of the TV's play bean.
 */
public final class PlayBeanUtils {
    private PlayBeanUtils() {
    }

    /**
     * The source ("douban", ...) of the audio being played, or null when the bean names none.
     */
    public static String getPlayerType(TVPlayBean bean) {
        List audios = bean.getAudios();
        int index = bean.getAudio_index();
        // An index outside the list, such as an audio_index of -1 or one equal to the list's size,
        // gives null instead of throwing.
        if (audios == null || index < 0 || index >= audios.size()) {
            return null;
        }
        return bean.getAudios().get(index).getAudio_source();
    }
}
