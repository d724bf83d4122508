/*
 * Part of the TV stand-in (see TvStandIn): projection over the new protocol. The phone's DeviceInfo
 * names its file server's port; an ImageResource or VideoResource names a path on that server, which
 * the TV fetches from the phone's address (Player). Videos: PLAY and PAUSE are answered with the
 * same action, the position goes back as a SEEK with "current" (ms) about once a second while
 * playing, and the end as a STOP; a STOP is answered with STOP. Pictures show until a STOP, answered
 * with STOP.
 */
package standin.tv;

import com.esotericsoftware.jsonbeans.JsonValue;
import com.esotericsoftware.kryonet.Connection;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class NewProtocolPlayer {

    private final TvState state;
    private final Player video;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tv-player");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String phoneHost;
    private volatile int phonePort;
    private String picture;
    private String videoUri;
    private ScheduledFuture<?> ticks;

    NewProtocolPlayer(TvState state) {
        this.state = state;
        video = new Player(state);
    }

    /** The phone introduced itself: its file server is on httpPort at the address it connected from. */
    void phone(Connection connection, int httpPort) {
        phoneHost = connection.getRemoteAddressTCP().getAddress().getHostAddress();
        phonePort = httpPort;
    }

    synchronized void handle(Connection connection, NewProtocolTv.Message message) {
        JsonValue data = message.data;
        String action = data.getString("actionType", "");
        String uri = data.getString("uri", null);
        if (message.type.equals("ImageResource")) {
            TvStandIn.log("picture " + action + " " + (uri == null ? data.getString("gestureType", "") : uri)
                    + (action.equals("PLAY") ? ", rotated " + data.getFloat("rotateAngle", 0) : ""));
            if (action.equals("PLAY") && !uri.equals(picture)) {
                picture = uri;
                Player.fetch(state, url(uri));
            } else if (action.equals("STOP")) {
                picture = null;
                send(connection, "ImageResource", NewProtocolTv.json("uri", uri, "actionType", "STOP"));
            }
            return;
        }
        TvStandIn.log("video " + action + " " + uri + (action.equals("SEEK") ? " to " + data.getLong("current", 0) + " ms"
                : action.equals("PLAY") ? ", rotation " + data.getInt("rotation", 0) : ""));
        switch (action) {
            case "PLAY":
                if (uri.equals(videoUri) && !video.hasEnded()) {
                    video.resume();
                } else {
                    videoUri = uri;
                    TvStandIn.log("video length " + video.play(url(uri)) + " ms");
                    startTicks(connection);
                }
                answer(connection, "PLAY", 0);
                break;
            case "PAUSE":
                video.pause();
                answer(connection, "PAUSE", 0);
                break;
            case "SEEK":
                video.seek(data.getLong("current", 0));
                break;
            case "STOP":
                video.stop();
                stopTicks();
                answer(connection, "STOP", 0);
                videoUri = null;
                break;
            default:
                break;
        }
    }

    void stop() {
        clock.shutdownNow();
    }

    private void startTicks(final Connection connection) {
        stopTicks();
        ticks = clock.scheduleAtFixedRate(() -> tick(connection), 1, 1, TimeUnit.SECONDS);
    }

    private synchronized void tick(Connection connection) {
        if (!video.isPlaying() && !video.hasEnded()) {
            return;
        }
        answer(connection, "SEEK", video.position());
        if (video.hasEnded()) {
            TvStandIn.log("video ended: " + videoUri);
            answer(connection, "STOP", 0);
            stopTicks();
        }
    }

    private void stopTicks() {
        if (ticks != null) {
            ticks.cancel(false);
            ticks = null;
        }
    }

    private void answer(Connection connection, String action, long current) {
        send(connection, "VideoResource", NewProtocolTv.json("uri", videoUri, "actionType", action, "rotation", 0,
                "current", current));
    }

    private static void send(Connection connection, String type, String json) {
        connection.sendTCP(new NewProtocolTv.Message(type, json));
    }

    /** The phone's file server's URL of a path on it. */
    private String url(String path) {
        try {
            return new URI("http", null, phoneHost, phonePort, path, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(path, e);
        }
    }
}
