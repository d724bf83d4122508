/*
 * Part of the web stand-in (see WebStandIn): the Qingting FM open API (api.open.qingting.fm), from
 * web/fm/qingting.json, and its play hosts (od.qingting.fm on demand, open.ls.qingting.fm live).
 * POST /access (grant_type client_credentials with a client id and secret) gives an access
 * token, which every other call needs: /v6/media/categories, /categories/5 (live categories),
 * /categories/{id}/channels/order/0[/attr/{id}]/curpage/{n}/pagesize/{n} (albums, or live
 * stations), /channelondemands/{id}/programs/curpage/{n}/pagesize/{n} (items),
 * /search/{word}/type/{type} (albums by name). A call without a known token gets 401.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Qingting implements WebStandIn.Site {

    static final String HOST = "api.open.qingting.fm";
    private static final Pattern CHANNELS = Pattern.compile(
            "/v6/media/categories/(\\d+)/channels/order/0(?:/attr/(\\d+))?/curpage/(\\d+)/pagesize/(\\d+)");
    private static final Pattern PROGRAMS = Pattern.compile("/v6/media/channelondemands/([^/]+)/programs/curpage/(\\d+)/pagesize/(\\d+)");
    private static final Pattern SEARCH = Pattern.compile("/search/([^/]*)/type/([^/]+)");

    private final Catalogue catalogue = new Catalogue("qingting");
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        if (Catalogue.media(exchange)) {
            return true;
        }
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = WebStandIn.params(exchange);
        if (path.equals("/access")) {
            // Only the presence of client_id and client_secret is checked, so any pair gets a
            // token, whereas the real access endpoint refuses credentials it doesn't know.
            if (!"client_credentials".equals(params.get("grant_type")) || params.get("client_id") == null || params.get("client_secret") == null) {
                WebStandIn.sendJson(exchange, 400, "{\"errorno\":400,\"errormsg\":\"client credentials required\"}");
                return true;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            WebStandIn.sendJson(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":7200}");
            return true;
        }
        if (!tokens.contains(params.get("access_token"))) {
            WebStandIn.sendJson(exchange, 401, "{\"errorno\":401,\"errormsg\":\"invalid access_token\"}");
            return true;
        }
        JsonArray categories = catalogue.data.getAsJsonArray("categories");
        JsonArray live = catalogue.data.getAsJsonArray("live");
        Matcher matcher;
        if (path.equals("/v6/media/categories")) {
            JsonArray out = new JsonArray();
            for (JsonElement category : categories) {
                out.add(named(category.getAsJsonObject().get("id").getAsInt(), category.getAsJsonObject().get("name").getAsString()));
            }
            return data(exchange, -1, out);
        } else if (path.equals("/v6/media/categories/5")) {
            JsonArray out = new JsonArray();
            for (JsonElement element : live) {
                JsonObject category = element.getAsJsonObject();
                JsonObject named = named(category.get("id").getAsInt(), category.get("name").getAsString());
                JsonArray values = new JsonArray();
                if (category.has("values")) {
                    for (JsonElement value : category.getAsJsonArray("values")) {
                        values.add(named(value.getAsJsonObject().get("id").getAsInt(), value.getAsJsonObject().get("name").getAsString()));
                    }
                }
                named.add("values", values);
                out.add(named);
            }
            return data(exchange, -1, out);
        } else if ((matcher = CHANNELS.matcher(path)).matches()) {
            int page = Integer.parseInt(matcher.group(3));
            int size = Integer.parseInt(matcher.group(4));
            if (matcher.group(2) != null) {
                JsonArray stations = stations(live, matcher.group(2));
                JsonArray out = new JsonArray();
                for (JsonElement element : Catalogue.page(stations, page, size)) {
                    out.add(channel(element.getAsJsonObject(), "channel_live"));
                }
                return data(exchange, stations.size(), out);
            }
            JsonObject category = Catalogue.find(categories, "id", matcher.group(1));
            return albums(exchange, category == null ? new JsonArray() : category.getAsJsonArray("albums"), page, size);
        } else if ((matcher = PROGRAMS.matcher(path)).matches()) {
            JsonObject album = catalogue.album(matcher.group(1));
            JsonArray items = album == null ? new JsonArray() : album.getAsJsonArray("items");
            JsonArray out = new JsonArray();
            for (JsonElement element : Catalogue.page(items, Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)))) {
                JsonObject item = element.getAsJsonObject();
                JsonObject program = new JsonObject();
                program.addProperty("id", Math.abs(item.get("id").getAsString().hashCode()));
                program.addProperty("title", item.get("title").getAsString());
                program.addProperty("description", item.get("intro").getAsString());
                program.addProperty("duration", item.get("duration").getAsInt());
                JsonObject bitrate = new JsonObject();
                bitrate.addProperty("file_path", "media/" + item.get("id").getAsString() + ".m4a");
                JsonArray bitrates = new JsonArray();
                bitrates.add(bitrate);
                JsonObject mediainfo = new JsonObject();
                mediainfo.add("bitrates_url", bitrates);
                program.add("mediainfo", mediainfo);
                out.add(program);
            }
            return data(exchange, items.size(), out);
        } else if ((matcher = SEARCH.matcher(path)).matches()) {
            JsonArray docs = new JsonArray();
            for (JsonElement element : catalogue.searchAlbums(URLDecoder.decode(matcher.group(1), "UTF-8"))) {
                JsonObject album = element.getAsJsonObject();
                JsonObject doc = new JsonObject();
                doc.addProperty("id", album.get("id").getAsString());
                doc.addProperty("title", album.get("name").getAsString());
                doc.addProperty("description", album.get("intro").getAsString());
                doc.addProperty("cover", Catalogue.cover(HOST, album.get("id").getAsString()));
                docs.add(doc);
            }
            JsonObject doclist = new JsonObject();
            doclist.add("docs", docs);
            JsonObject group = new JsonObject();
            group.add("doclist", doclist);
            JsonArray out = new JsonArray();
            out.add(group);
            return data(exchange, -1, out);
        }
        return false;
    }

    /** The live stations of a live category, or of one of its region values. */
    private static JsonArray stations(JsonArray live, String id) {
        for (JsonElement element : live) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsString().equals(id)) {
                return category.getAsJsonArray("stations");
            }
            if (category.has("values")) {
                JsonObject value = Catalogue.find(category.getAsJsonArray("values"), "id", id);
                if (value != null) {
                    return value.getAsJsonArray("stations");
                }
            }
        }
        return new JsonArray();
    }

    private boolean albums(HttpExchange exchange, JsonArray albums, int page, int size) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement element : Catalogue.page(albums, page, size)) {
            out.add(channel(element.getAsJsonObject(), "channel_ondemand"));
        }
        return data(exchange, albums.size(), out);
    }

    /** An album (on demand) or station (live) as the channel lists give it; ids are numbers. */
    private static JsonObject channel(JsonObject source, String type) {
        String id = source.get("id").getAsString();
        JsonObject channel = new JsonObject();
        channel.addProperty("id", type.equals("channel_live") ? Math.abs(id.hashCode()) : Integer.parseInt(id));
        channel.addProperty("title", source.get("name").getAsString());
        channel.addProperty("description", source.get("intro").getAsString());
        channel.addProperty("type", type);
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("800_thumb", Catalogue.cover(HOST, id));
        channel.add("thumbs", thumbs);
        return channel;
    }

    private static JsonObject named(int id, String name) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", name);
        return out;
    }

    /** {"errorno":0,"total":n,"data":[...]}; total left out when below 0. */
    private static boolean data(HttpExchange exchange, int total, JsonArray data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("errorno", 0);
        out.addProperty("errormsg", "");
        if (total >= 0) {
            out.addProperty("total", total);
        }
        out.add("data", data);
        WebStandIn.sendJson(exchange, out.toString());
        return true;
    }
}
