/*
 * Parses two hand-written fm_audio messages with JsonParser's static methods. It checks that the
 * snake_case keys, total_progeress included, land on the bean getters of the same names.
 */
package com.zenrevo.remote.midware.message;

import com.zenrevo.remote.midware.bean.musicplay.MusicPlayProgressBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The TV's fm_audio replies parse into their beans through JsonParser.
 */
public class JsonParserTest {
    /**
     * One track object, reused in both messages. audio_duration is written as a plain number and
     * read back as a long.
     */
    private static final String AUDIO = "{\"id\":\"s1\",\"name\":\"Song\",\"singer_name\":\"Singer\","
            + "\"audio_source\":\"douban\",\"audio_type\":\"music\",\"audio_duration\":215000,\"douban_redheart\":true}";

    @Test
    public void playingInfoReply() {
        BasicTVResponse reply = JsonParser.parseBasicTvResponse("{\"status\":\"200\",\"action\":\"fm_audio\","
                + "\"action_type\":\"playing_info\",\"audio_index\":1,\"audios\":[" + AUDIO + "," + AUDIO + "]}");
        assertEquals("200", reply.getStatus());
        assertEquals("playing_info", reply.getAction_type());
        assertEquals(1, reply.getAudio_index());
        // Index 1 reads the second of two identical tracks, so the check covers more than the
        // first list entry.
        TVAudioBean audio = reply.getAudios().get(1);
        assertEquals("Singer", audio.getSinger_name());
        assertEquals(215000L, audio.getAudio_duration());
        assertTrue(audio.isDouban_redheart());
    }

    @Test
    public void seekProgressMessage() {
        MusicPlayProgressBean progress = JsonParser.parseMusicPlayProgress("{\"action\":\"fm_audio\","
                + "\"action_type\":\"seekprogress\",\"current_progress\":30,\"total_progeress\":215,\"audios\":[" + AUDIO + "]}");
        assertEquals(30, progress.getCurrent_progress());
        assertEquals(215, progress.getTotal_progeress());
        assertEquals("douban", progress.getAudios().get(0).getAudio_source());
    }
}
