/*
 * Part of the TV stand-in (see TvStandIn): the TV's player. Told to play a URL, it fetches it from
 * the phone's file server and prints what came back (status, type, bytes); the length of a video is
 * read from its MP4 header (the movie header box, mvhd). It keeps the play position: running while
 * playing, standing while paused, ending at the length.
 */
package standin.tv;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

class Player {

    private String url;
    private long lengthMs;
    private boolean playing;
    private boolean ended;
    /** The position (ms) at the time 'since' (ms since the epoch). */
    private long positionMs;
    private long since;

    private final TvState state;

    Player(TvState state) {
        this.state = state;
    }

    /** Fetches url and plays it from the start; answers its length in ms (0: a picture, or not known). */
    synchronized long play(String url) {
        this.url = url;
        lengthMs = fetch(state, url);
        positionMs = 0;
        since = System.currentTimeMillis();
        playing = true;
        ended = false;
        return lengthMs;
    }

    synchronized void resume() {
        position();
        if (url != null && !ended) {
            playing = true;
        }
    }

    synchronized void pause() {
        position();
        playing = false;
    }

    synchronized void seek(long ms) {
        positionMs = lengthMs > 0 ? Math.min(ms, lengthMs) : ms;
        since = System.currentTimeMillis();
        position();
    }

    synchronized void stop() {
        url = null;
        playing = false;
        positionMs = 0;
    }

    synchronized boolean isPlaying() {
        return playing;
    }

    synchronized boolean hasEnded() {
        return ended;
    }

    /** The position now in ms; a video that reaches its length ends there. */
    synchronized long position() {
        long now = System.currentTimeMillis();
        if (playing) {
            positionMs += now - since;
            if (lengthMs > 0 && positionMs >= lengthMs) {
                positionMs = lengthMs;
                playing = false;
                ended = true;
            }
        }
        since = now;
        return positionMs;
    }

    /** GETs url and prints the status, type and size of what came back; answers the MP4 length in ms, or 0. */
    static long fetch(TvState state, String url) {
        state.fetched.add(url);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            int status = http.getResponseCode();
            byte[] body;
            try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
                body = in == null ? new byte[0] : OldProtocolTv.readAll(in);
            }
            TvStandIn.log("fetched " + url + ": " + status + ", " + http.getContentType() + ", " + body.length + " bytes");
            return status < 300 ? mp4Length(body) : 0;
        } catch (IOException e) {
            TvStandIn.log("fetching " + url + " failed: " + e);
            return 0;
        }
    }

    /** The duration in the mvhd box (version 0 or 1) in ms, 0 when there is none. */
    static long mp4Length(byte[] data) {
        byte[] mvhd = "mvhd".getBytes(StandardCharsets.US_ASCII);
        for (int i = 4; i + 32 <= data.length; i++) {
            if (data[i] == mvhd[0] && data[i + 1] == mvhd[1] && data[i + 2] == mvhd[2] && data[i + 3] == mvhd[3]) {
                ByteBuffer box = ByteBuffer.wrap(data, i + 4, data.length - i - 4);
                int version = box.get();
                box.position(box.position() + 3 + (version == 1 ? 16 : 8));
                long timescale = box.getInt() & 0xffffffffL;
                long duration = version == 1 ? box.getLong() : box.getInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        }
        return 0;
    }
}
