/*
 * Part of the web stand-in (see WebStandIn): Douban FM (https://api.douban.com/v2/fm/...) and its
 * sign-in at https://www.douban.com, from web/fm/douban.json (channel groups with their songs, and
 * the accounts). app_channels lists the groups; playlist gives the next songs of a channel for
 * the device (type r likes and u unlikes the song sid for the signed-in user; channel -3 is the
 * user's liked songs); search/channel finds channels by name and search/song_channel by song
 * title or artist; user_info and the anonymous-data calls need a token. Sign-in
 * (service/auth2/token, grant_type password) checks the form and the account's password and
 * answers a token, or 400 with Douban's error. accounts/register and accounts/resetpassword are
 * plain pages. Song URLs and covers are served over http.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.tv.OldProtocolTv;

public class Douban implements WebStandIn.Site {

    static final String API = "api.douban.com";
    static final String WWW = "www.douban.com";
    private static final int SONGS_A_LIST = 3;

    private final Catalogue catalogue = new Catalogue("douban");
    /** Signed-in tokens to the account. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Liked song ids by account id. */
    private final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    /** Where each device is in each channel. */
    private final Map<String, Integer> positions = new ConcurrentHashMap<>();

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        if (Catalogue.media(exchange)) {
            return true;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = WebStandIn.params(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        switch (path) {
            case "/service/auth2/token":
                return signIn(exchange, params);
            case "/accounts/register":
            case "/accounts/resetpassword":
                OldProtocolTv.send(exchange, 200, "text/html; charset=utf-8", WebStandIn.data("fm/douban" + path.substring(9) + ".html"));
                return true;
            case "/v2/fm/app_channels":
                JsonObject out = new JsonObject();
                JsonArray groups = new JsonArray();
                for (JsonElement element : catalogue.data.getAsJsonArray("groups")) {
                    JsonObject group = element.getAsJsonObject();
                    JsonObject copy = new JsonObject();
                    copy.add("group_id", group.get("group_id"));
                    copy.add("group_name", group.get("group_name"));
                    JsonArray channels = new JsonArray();
                    for (JsonElement channel : group.getAsJsonArray("chls")) {
                        channels.add(channel(channel.getAsJsonObject()));
                    }
                    copy.add("chls", channels);
                    groups.add(copy);
                }
                out.add("groups", groups);
                WebStandIn.sendJson(exchange, out.toString());
                return true;
            case "/v2/fm/playlist":
                return playlist(exchange, params, user);
            case "/v2/fm/search/channel":
            case "/v2/fm/search/song_channel":
                return search(exchange, params, path.endsWith("song_channel"));
            case "/v2/fm/user_info":
                if (user == null) {
                    return error(exchange, 401, 103, "invalid_access_token");
                }
                JsonObject info = new JsonObject();
                info.addProperty("user_id", user.get("id").getAsString());
                info.addProperty("name", user.get("name").getAsString());
                info.addProperty("icon", Catalogue.cover(WWW, user.get("id").getAsString()));
                info.addProperty("liked_num", likes(user).size());
                info.addProperty("banned_num", 0);
                info.addProperty("pro_status", "N");
                WebStandIn.sendJson(exchange, info.toString());
                return true;
            case "/v2/fm/delete_anonymous_data":
            case "/v2/fm/transfer_anonymous_data":
                if (params.get("udid") == null || (path.contains("transfer") && user == null)) {
                    return error(exchange, 400, 1, "udid and a signed-in user are required");
                }
                WebStandIn.sendJson(exchange, "{\"r\":0}");
                return true;
            default:
                return false;
        }
    }

    private boolean signIn(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!"password".equals(form.get("grant_type")) || empty(form.get("client_id")) || empty(form.get("client_secret"))
                || empty(form.get("redirect_uri"))) {
            return error(exchange, 400, 113, "required_parameter_is_missing");
        }
        for (JsonElement element : catalogue.data.getAsJsonArray("users")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(String.valueOf(form.get("username")))
                    && account.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account);
                JsonObject out = new JsonObject();
                out.addProperty("access_token", token);
                out.addProperty("douban_user_id", account.get("id").getAsString());
                out.addProperty("douban_user_name", account.get("name").getAsString());
                out.addProperty("expires_in", 604800);
                // This refresh token is random and is stored nowhere, and signIn rejects any
                // grant_type but password, so unlike an OAuth 2.0 server this stub cannot exchange
                // it for a new access token; only signing in again gives another one.
                out.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                WebStandIn.sendJson(exchange, out.toString());
                return true;
            }
        }
        return error(exchange, 400, 120, "username_password_mismatch");
    }

    private boolean playlist(HttpExchange exchange, Map<String, String> params, JsonObject user) throws IOException {
        String type = String.valueOf(params.get("type"));
        String sid = params.get("sid");
        if (("r".equals(type) || "u".equals(type))) {
            if (user == null) {
                return error(exchange, 401, 103, "invalid_access_token");
            }
            if (song(sid) != null) {
                if ("r".equals(type)) {
                    likes(user).add(sid);
                } else {
                    likes(user).remove(sid);
                }
            }
        }
        String channelId = String.valueOf(params.get("channel"));
        JsonArray songs = new JsonArray();
        if ("-3".equals(channelId)) {
            if (user == null) {
                return error(exchange, 401, 103, "invalid_access_token");
            }
            for (String liked : likes(user)) {
                songs.add(song(liked));
            }
        } else {
            JsonObject channel = null;
            for (JsonElement group : catalogue.data.getAsJsonArray("groups")) {
                channel = channel == null ? Catalogue.find(group.getAsJsonObject().getAsJsonArray("chls"), "id", channelId) : channel;
            }
            if (channel == null) {
                return error(exchange, 400, 1, "no such channel");
            }
            JsonArray all = channel.getAsJsonArray("songs");
            String key = params.get("udid") + "/" + channelId;
            int at = positions.getOrDefault(key, 0);
            for (int i = 0; i < SONGS_A_LIST; i++) {
                songs.add(all.get((at + i) % all.size()));
            }
            positions.put(key, (at + SONGS_A_LIST) % all.size());
        }
        JsonArray out = new JsonArray();
        for (JsonElement element : songs) {
            JsonObject song = element.getAsJsonObject();
            JsonObject copy = new JsonObject();
            for (String name : new String[]{"sid", "title", "artist", "albumtitle", "length"}) {
                copy.add(name, song.get(name));
            }
            copy.addProperty("aid", "a" + song.get("sid").getAsString());
            copy.addProperty("picture", Catalogue.cover(WWW, song.get("sid").getAsString()));
            copy.addProperty("url", "http://" + WWW + "/media/" + song.get("sid").getAsString() + ".mp3");
            copy.addProperty("like", user != null && likes(user).contains(song.get("sid").getAsString()) ? 1 : 0);
            out.add(copy);
        }
        JsonObject result = new JsonObject();
        result.addProperty("r", 0);
        result.add("song", out);
        WebStandIn.sendJson(exchange, result.toString());
        return true;
    }

    /** Channels by name, or (songs) those holding a song whose title or artist has the word; paged by start and limit. */
    private boolean search(HttpExchange exchange, Map<String, String> params, boolean songs) throws IOException {
        String word = String.valueOf(params.get("q")).trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement group : catalogue.data.getAsJsonArray("groups")) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("chls")) {
                JsonObject channel = element.getAsJsonObject();
                boolean match = !word.isEmpty() && !songs && channel.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word);
                for (JsonElement song : channel.getAsJsonArray("songs")) {
                    JsonObject s = song.getAsJsonObject();
                    match |= !word.isEmpty() && songs && (s.get("title").getAsString() + " " + s.get("artist").getAsString())
                            .toLowerCase(Locale.ROOT).contains(word);
                }
                if (match) {
                    found.add(channel(channel));
                }
            }
        }
        int start = Catalogue.number(params.get("start"), 0);
        int limit = Catalogue.number(params.get("limit"), 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("channels", page);
        WebStandIn.sendJson(exchange, out.toString());
        return true;
    }

    private static JsonObject channel(JsonObject channel) {
        JsonObject out = new JsonObject();
        out.add("id", channel.get("id"));
        out.add("name", channel.get("name"));
        out.add("intro", channel.get("intro"));
        out.addProperty("cover", Catalogue.cover(WWW, channel.get("id").getAsString()));
        return out;
    }

    private JsonObject song(String sid) {
        for (JsonElement group : catalogue.data.getAsJsonArray("groups")) {
            for (JsonElement channel : group.getAsJsonObject().getAsJsonArray("chls")) {
                JsonObject song = Catalogue.find(channel.getAsJsonObject().getAsJsonArray("songs"), "sid", sid);
                if (song != null) {
                    return song;
                }
            }
        }
        return null;
    }

    private Set<String> likes(JsonObject user) {
        return liked.computeIfAbsent(user.get("id").getAsString(), id -> ConcurrentHashMap.newKeySet());
    }

    private static boolean error(HttpExchange exchange, int status, int code, String message) throws IOException {
        String body = "{\"code\":" + code + ",\"msg\":\"" + message + "\",\"request\":\"" + exchange.getRequestURI().getPath() + "\"}";
        WebStandIn.sendJson(exchange, status, body);
        return true;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
