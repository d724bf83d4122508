/*
 * Part of the TV stand-in (see TvStandIn): the TV's FM player, as the HTTP API's "fm_audio" action
 * reaches it (both protocols send it there). It keeps what plays (the list and index the phone
 * sent), whether it plays, the position, the play order and the favourites list; it fetches each
 * item it starts from the URL it was given and says what came back; while playing it sends the
 * phone a "seekprogress" event over UDP each second and goes on to the next item (loop or random)
 * when one ends. Replies are the play state with status "200".
 */
package standin.tv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

class FmTv {

    private final TvState state;
    private final Consumer<String> events;
    private final Random random = new Random();
    private ScheduledExecutorService clock;

    /** What plays: the last play request (action, audios, audio_index, ...); null when nothing. */
    private JsonObject play;
    private boolean playing;
    private long positionMs;
    private String playOrder = "loop";
    /** The favourites, as the audios the phone sent with "like". */
    private final JsonArray favourites = new JsonArray();

    /** events: sends one JSON event to the phone's UDP server. */
    FmTv(TvState state, Consumer<String> events) {
        this.state = state;
        this.events = events;
    }

    /** Answers one fm_audio request (its "param" JSON). */
    synchronized String handle(String param) {
        JsonObject request = new JsonParser().parse(param == null || param.trim().isEmpty() ? "{}" : param).getAsJsonObject();
        String type = request.has("action_type") ? request.get("action_type").getAsString() : "";
        if (request.has("unlike_list")) {
            for (JsonElement id : request.getAsJsonArray("unlike_list")) {
                removeFavourite(id.getAsString());
            }
            return reply(play);
        }
        switch (type) {
            case "startplay":
            case "startplay_collection":
                JsonArray audios = request.has("audios") && request.get("audios").isJsonArray()
                        ? request.getAsJsonArray("audios") : copy(favourites).getAsJsonArray();
                if (audios.size() > 0) {
                    request.add("audios", audios);
                    start(request, request.has("audio_index") ? request.get("audio_index").getAsInt() : 0);
                }
                return reply(play);
            case "pause":
                playing = false;
                events.accept("{\"action\":\"fm_audio\",\"action_type\":\"pauseaudio\"}");
                return reply(play);
            case "resume":
                playing = play != null;
                return reply(play);
            case "seekprogress":
                positionMs = request.has("current_progress") ? request.get("current_progress").getAsLong() : positionMs;
                return reply(play);
            case "play_order":
                playOrder = request.has("play_order") ? request.get("play_order").getAsString() : playOrder;
                TvStandIn.log("fm: play order " + playOrder);
                return reply(play);
            case "like":
                JsonObject audio = current();
                if (audio != null) {
                    removeFavourite(audio.get("id").getAsString());
                    favourites.add(copy(audio));
                    TvStandIn.log("fm: favourite added: " + audio.get("name").getAsString());
                }
                return reply(play);
            case "likelist":
                JsonObject list = new JsonObject();
                list.addProperty("action", "fm_audio");
                list.addProperty("action_type", "likelist");
                list.addProperty("audio_index", 0);
                list.add("audios", copy(favourites));
                return reply(list);
            case "turnon_radio":
                JsonObject radio = current();
                TvStandIn.log("fm: boot radio set to " + (radio == null ? "nothing" : radio.get("name").getAsString()));
                return reply(play);
            default:
                // playing_info and anything else: what plays now
                return reply(play);
        }
    }

    synchronized void stop() {
        if (clock != null) {
            clock.shutdownNow();
            clock = null;
        }
    }

    private void start(JsonObject request, int index) {
        play = request;
        JsonArray audios = play.getAsJsonArray("audios");
        play.addProperty("audio_index", Math.max(0, Math.min(index, audios.size() - 1)));
        playing = true;
        positionMs = 0;
        JsonObject audio = current();
        String url = audio.has("audio_url") && !audio.get("audio_url").isJsonNull() ? audio.get("audio_url").getAsString() : "";
        TvStandIn.log("fm: startplay " + text(audio, "name") + " " + url);
        new Thread(() -> Player.fetch(state, url), "tv-fm-fetch").start();
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor();
            clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        }
        events.accept("{\"action\":\"fm_audio\",\"action_type\":\"startplay\"}");
    }

    /** One second of play: the progress goes to the phone; at the end the next item starts. */
    private synchronized void tick() {
        if (!playing || play == null) {
            return;
        }
        positionMs += 1000;
        long duration = current().has("audio_duration") ? current().get("audio_duration").getAsLong() : 0;
        if (duration > 0 && positionMs >= duration) {
            int size = play.getAsJsonArray("audios").size();
            int index = play.get("audio_index").getAsInt();
            start(play, "random".equals(playOrder) ? random.nextInt(size) : (index + 1) % size);
            return;
        }
        events.accept("{\"action\":\"fm_audio\",\"action_type\":\"seekprogress\",\"audio_index\":"
                + play.get("audio_index").getAsInt() + ",\"current_progress\":" + positionMs + ",\"total_progeress\":" + duration + "}");
    }

    private JsonObject current() {
        if (play == null) {
            return null;
        }
        JsonArray audios = play.getAsJsonArray("audios");
        return audios.get(play.get("audio_index").getAsInt()).getAsJsonObject();
    }

    private void removeFavourite(String id) {
        for (int i = 0; i < favourites.size(); i++) {
            if (id.equals(text(favourites.get(i).getAsJsonObject(), "id"))) {
                TvStandIn.log("fm: favourite removed: " + text(favourites.get(i).getAsJsonObject(), "name"));
                favourites.remove(i);
                return;
            }
        }
    }

    private static JsonElement copy(JsonElement element) {
        return new JsonParser().parse(element.toString());
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The state with status "200"; the action_type tells whether it plays ("pause" when not). */
    private String reply(JsonObject state) {
        JsonObject out = state == null ? new JsonObject() : copy(state).getAsJsonObject();
        if (state == play && play != null && !playing) {
            out.addProperty("action_type", "pause");
        }
        out.addProperty("status", "200");
        return out.toString();
    }
}
