/*
 * Feeds one TV reply string to both JsonParser entry points: parseBasicResponse reads the status,
 * the audio index and the audio list, and parseProgress reads the progress fields and the action.
 */
package com.zenrevo.remote2.midware.action;

import static org.junit.Assert.assertEquals;

import com.zenrevo.remote2.midware.bean.musicplay.MusicPlayProgressBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import org.junit.Test;

/**
 * A TV reply on port 12321 parses into the remote2 beans through JsonParser.
 */
public class JsonParserTest {

    /**
     * The reply carries both the basic and the progress fields, so the same string serves both
     * tests; the key total_progeress matches the bean's getter name.
     */
    private static final String REPLY = "{\"action\":\"fm_audio\",\"action_type\":\"play\",\"status\":\"200\","
            + "\"audio_index\":1,\"current_progress\":30000,\"total_progeress\":180000,\"audios\":["
            + "{\"id\":\"a1\",\"name\":\"First\",\"singer_name\":\"S\",\"audio_duration\":120000},"
            + "{\"id\":\"a2\",\"name\":\"Second\",\"album_name\":\"Album\",\"douban_redheart\":true}]}";

    @Test
    public void basicReplyParses() {
        BasicTVResponse response = JsonParser.parseBasicResponse(REPLY);

        assertEquals("200", response.getStatus());
        assertEquals(1, response.getAudio_index());
        assertEquals(2, response.getAudios().size());
        assertEquals("Second", response.getAudios().get(1).getName());
        assertEquals(true, response.getAudios().get(1).isDouban_redheart());
        // The first audio's audio_duration of 120000 is read back as a long.
        assertEquals(120000L, response.getAudios().get(0).getAudio_duration());
    }

    @Test
    public void progressReplyParses() {
        MusicPlayProgressBean progress = JsonParser.parseProgress(REPLY);

        assertEquals(30000, progress.getCurrent_progress());
        assertEquals(180000, progress.getTotal_progeress());
        assertEquals("fm_audio", progress.getAction());
    }
}
