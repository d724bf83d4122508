/*
 * Part of the web stand-in (see WebStandIn): the Ximalaya catalogue the SDK stand-in
 * (com.ximalaya...CommonRequest) reads at api.ximalaya.example, from web/fm/ximalaya.json:
 * categories/list, albums/list (category_id), search/albums (q), albums/browse (album_id), paged
 * by page and count. A call without the app_secret header gets 401.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class Ximalaya implements WebStandIn.Site {

    static final String HOST = "api.ximalaya.example";

    private final Catalogue catalogue = new Catalogue("ximalaya");

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        if (Catalogue.media(exchange)) {
            return true;
        }
        if (exchange.getRequestHeaders().getFirst("app_secret") == null) {
            WebStandIn.sendJson(exchange, 401, "{\"error_code\":401,\"error_desc\":\"app_secret required\"}");
            return true;
        }
        Map<String, String> params = WebStandIn.params(exchange);
        int page = Catalogue.number(params.get("page"), 1);
        int count = Catalogue.number(params.get("count"), 20);
        JsonArray categories = catalogue.data.getAsJsonArray("categories");
        JsonObject out = new JsonObject();
        switch (exchange.getRequestURI().getPath()) {
            case "/categories/list":
                JsonArray list = new JsonArray();
                for (JsonElement element : categories) {
                    JsonObject category = new JsonObject();
                    category.addProperty("id", element.getAsJsonObject().get("id").getAsLong());
                    category.addProperty("category_name", element.getAsJsonObject().get("name").getAsString());
                    list.add(category);
                }
                out.add("categories", list);
                break;
            case "/albums/list":
                JsonObject category = Catalogue.find(categories, "id", params.get("category_id"));
                out.add("albums", albums(category == null ? new JsonArray() : category.getAsJsonArray("albums"), page, count));
                break;
            case "/search/albums":
                out.add("albums", albums(catalogue.searchAlbums(params.get("q")), page, count));
                break;
            case "/albums/browse":
                JsonObject album = catalogue.album(params.get("album_id"));
                JsonArray tracks = new JsonArray();
                for (JsonElement element : Catalogue.page(album == null ? new JsonArray() : album.getAsJsonArray("items"), page, count)) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject track = new JsonObject();
                    track.addProperty("id", item.get("id").getAsLong());
                    track.addProperty("track_title", item.get("title").getAsString());
                    track.addProperty("track_intro", item.get("intro").getAsString());
                    track.addProperty("cover_url_large", Catalogue.cover(HOST, item.get("id").getAsString()));
                    track.addProperty("play_url_64_m4a", "http://" + HOST + "/media/" + item.get("id").getAsString() + ".m4a");
                    track.addProperty("duration", item.get("duration").getAsInt());
                    tracks.add(track);
                }
                out.add("tracks", tracks);
                break;
            default:
                return false;
        }
        WebStandIn.sendJson(exchange, out.toString());
        return true;
    }

    private static JsonArray albums(JsonArray albums, int page, int count) {
        JsonArray out = new JsonArray();
        for (JsonElement element : Catalogue.page(albums, page, count)) {
            JsonObject source = element.getAsJsonObject();
            JsonObject album = new JsonObject();
            album.addProperty("id", source.get("id").getAsLong());
            album.addProperty("album_title", source.get("name").getAsString());
            album.addProperty("album_intro", source.get("intro").getAsString());
            album.addProperty("cover_url_middle", Catalogue.cover(HOST, source.get("id").getAsString()));
            out.add(album);
        }
        return out;
    }
}
