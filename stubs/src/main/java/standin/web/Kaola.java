/*
 * Part of the web stand-in (see WebStandIn): the Kaola FM open API (open.kaolafm.com/v1/), from
 * web/fm/kaola.json. app/active and app/init (appid, sign and deviceid required) give the device
 * an openid; every catalogue call needs one of those: category/sublist, content/list (albums of a
 * category), audio/list (items of an album), broadcast/area and broadcast/list (stations:
 * classfyid 1 national, 2 of the area in code, 3 internet), content/search (albums by name).
 * Replies are {"requestId","result"}; a call without a known openid gets 403.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Kaola implements WebStandIn.Site {

    static final String HOST = "open.kaolafm.com";

    private final Catalogue catalogue = new Catalogue("kaola");
    private final Set<String> openIds = ConcurrentHashMap.newKeySet();

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        if (Catalogue.media(exchange)) {
            return true;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v1/", "");
        Map<String, String> params = WebStandIn.params(exchange);
        if (path.equals("app/active") || path.equals("app/init")) {
            // Any non-empty appid and sign are accepted here without being checked, whereas the
            // real open API activates only an app whose sign matches its appid.
            if (empty(params.get("appid")) || empty(params.get("sign")) || empty(params.get("deviceid"))) {
                WebStandIn.sendJson(exchange, 400, "{\"code\":\"40001\",\"message\":\"appid, sign and deviceid are required\"}");
                return true;
            }
            String openId = "kl-" + UUID.nameUUIDFromBytes(params.get("deviceid").getBytes("UTF-8"));
            openIds.add(openId);
            JsonObject result = new JsonObject();
            result.addProperty("openid", openId);
            return reply(exchange, result);
        }
        if (params.get("openid") == null || !openIds.contains(params.get("openid"))) {
            WebStandIn.sendJson(exchange, 403, "{\"code\":\"40100\",\"message\":\"unknown openid\"}");
            return true;
        }
        int page = Catalogue.number(params.get("page"), 1);
        switch (path) {
            case "category/sublist":
                JsonArray categories = new JsonArray();
                for (JsonElement element : catalogue.data.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("type", 0);
                    out.addProperty("cid", category.get("id").getAsString());
                    out.addProperty("hasSub", "0");
                    out.addProperty("name", category.get("name").getAsString());
                    out.addProperty("logo", Catalogue.cover(HOST, category.get("id").getAsString()));
                    categories.add(out);
                }
                return reply(exchange, categories);
            case "content/list":
                JsonObject category = Catalogue.find(catalogue.data.getAsJsonArray("categories"), "id", params.get("cid"));
                return albums(exchange, category == null ? new JsonArray() : category.getAsJsonArray("albums"), page, params.get("size"));
            case "content/search":
                return albums(exchange, catalogue.searchAlbums(params.get("q")), page, params.get("size"));
            case "audio/list":
                JsonObject album = catalogue.album(params.get("aid"));
                JsonArray items = album == null ? new JsonArray() : album.getAsJsonArray("items");
                int size = Catalogue.number(params.get("size"), 20);
                JsonArray audios = new JsonArray();
                for (JsonElement element : Catalogue.page(items, page, size)) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("aid", item.get("id").getAsString());
                    out.addProperty("title", item.get("title").getAsString());
                    out.addProperty("description", item.get("intro").getAsString());
                    out.addProperty("cover", Catalogue.cover(HOST, item.get("id").getAsString()));
                    out.addProperty("playurl", "http://" + HOST + "/media/" + item.get("id").getAsString() + ".mp3");
                    out.addProperty("duration", item.get("duration").getAsLong() * 1000);
                    audios.add(out);
                }
                return reply(exchange, list("totalPage", Catalogue.pages(items, size), "list", audios));
            case "broadcast/area":
                JsonArray areas = new JsonArray();
                for (JsonElement element : catalogue.data.getAsJsonObject("radio").getAsJsonArray("areas")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("id", element.getAsJsonObject().get("id").getAsString());
                    out.addProperty("name", element.getAsJsonObject().get("name").getAsString());
                    areas.add(out);
                }
                return reply(exchange, areas);
            case "broadcast/list":
                JsonObject radio = catalogue.data.getAsJsonObject("radio");
                String kind = params.get("classfyid");
                JsonObject area = Catalogue.find(radio.getAsJsonArray("areas"), "id", params.get("code"));
                JsonArray stations = "1".equals(kind) ? radio.getAsJsonArray("national") : "3".equals(kind) ? radio.getAsJsonArray("net")
                        : area == null ? new JsonArray() : area.getAsJsonArray("stations");
                int pageSize = Catalogue.number(params.get("pagesize"), 20);
                JsonArray list = new JsonArray();
                for (JsonElement element : Catalogue.page(stations, page, pageSize)) {
                    JsonObject station = element.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.addProperty("id", station.get("id").getAsString());
                    out.addProperty("name", station.get("name").getAsString());
                    out.addProperty("desc", station.get("intro").getAsString());
                    out.addProperty("pic", Catalogue.cover(HOST, station.get("id").getAsString()));
                    out.addProperty("playUrl", "http://" + HOST + "/live/" + station.get("id").getAsString() + ".m3u8");
                    list.add(out);
                }
                return reply(exchange, list("totalPages", Catalogue.pages(stations, pageSize), "dataList", list));
            default:
                return false;
        }
    }

    private boolean albums(HttpExchange exchange, JsonArray albums, int page, String sizeParam) throws IOException {
        int size = Catalogue.number(sizeParam, 20);
        JsonArray list = new JsonArray();
        for (JsonElement element : Catalogue.page(albums, page, size)) {
            JsonObject album = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("cid", album.get("id").getAsString());
            out.addProperty("name", album.get("name").getAsString());
            out.addProperty("description", album.get("intro").getAsString());
            out.addProperty("img", Catalogue.cover(HOST, album.get("id").getAsString()));
            list.add(out);
        }
        return reply(exchange, list("totalPage", Catalogue.pages(albums, size), "list", list));
    }

    private static JsonObject list(String pagesName, int pages, String listName, JsonArray list) {
        JsonObject result = new JsonObject();
        result.addProperty(pagesName, pages);
        result.add(listName, list);
        return result;
    }

    private static boolean reply(HttpExchange exchange, JsonElement result) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("requestId", UUID.randomUUID().toString());
        out.add("result", result);
        WebStandIn.sendJson(exchange, out.toString());
        return true;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
