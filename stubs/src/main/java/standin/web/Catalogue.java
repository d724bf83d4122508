/*
 * Part of the web stand-in (see WebStandIn): one FM catalogue's data file (web/fm/<name>.json:
 * categories of albums of items, stations, channels), read once, with what the catalogue sites
 * share: pages of a list, search by word, covers and the sound their play URLs give.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.tv.OldProtocolTv;

class Catalogue {

    final JsonObject data;

    Catalogue(String name) {
        try {
            data = new JsonParser().parse(new String(WebStandIn.data("fm/" + name + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page (from 1) of the list, size items a page; empty past the end. */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int pages(JsonArray all, int size) {
        return (all.size() + size - 1) / size;
    }

    /** The object of the array whose key has that value, or null. */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (String.valueOf(value).equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The albums of every category whose name holds the word (any case). */
    JsonArray searchAlbums(String word) {
        JsonArray out = new JsonArray();
        String needle = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement album : category.getAsJsonObject().getAsJsonArray("albums")) {
                if (!needle.isEmpty() && album.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    out.add(album);
                }
            }
        }
        return out;
    }

    /** The album with that id in any category, or null. */
    JsonObject album(String id) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            JsonObject album = find(category.getAsJsonObject().getAsJsonArray("albums"), "id", id);
            if (album != null) {
                return album;
            }
        }
        return null;
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Serves /cover/... (a picture) and /media/... (the sound every item plays); false for other paths. */
    static boolean media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/cover/")) {
            OldProtocolTv.send(exchange, 200, "image/png", WebStandIn.data("fm/cover.png"));
            return true;
        }
        if (path.startsWith("/media/") || path.startsWith("/live/")) {
            OldProtocolTv.send(exchange, 200, "audio/wav", WebStandIn.data("fm/sound.wav"));
            return true;
        }
        return false;
    }

    static String cover(String host, String id) {
        return "http://" + host + "/cover/" + id + ".png";
    }
}
