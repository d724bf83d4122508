/*
 * Part of the web stand-in (see WebStandIn): the TV app store's catalogue server. GET
 * /api/mobile/position?page=&code= answers one page of the catalogue kept in web/appstore/<code>.json,
 * each app's download address, size and MD5 taken from its APK file beside it; /apk/<file> serves
 * those APK files (the TV fetches them from here).
 */
package standin.web;

import com.esotericsoftware.jsonbeans.JsonReader;
import com.esotericsoftware.jsonbeans.JsonValue;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import standin.tv.NewProtocolTv;
import standin.tv.OldProtocolTv;

public class AppStoreSite implements WebStandIn.Site {

    static final int PAGE_SIZE = 20;

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/mobile/position")) {
            Map<String, String> params = WebStandIn.params(exchange);
            WebStandIn.sendJson(exchange, page(exchange.getRequestHeaders().getFirst("Host"),
                    params.get("code"), Catalogue.number(params.get("page"), 1)));
            return true;
        }
        if (path.startsWith("/apk/")) {
            OldProtocolTv.send(exchange, 200, "application/vnd.android.package-archive",
                    WebStandIn.data("appstore/" + path.substring(5).replace("/", "")));
            return true;
        }
        return false;
    }

    /** The page (from 1) of the catalogue with that code; past its end, or an unknown code, an empty list. */
    private String page(String host, String code, int page) throws IOException {
        StringBuilder items = new StringBuilder();
        JsonValue catalogue;
        try {
            catalogue = new JsonReader().parse(new String(WebStandIn.data("appstore/" + code + ".json"),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            catalogue = new JsonReader().parse("[]");
        }
        int index = 0;
        for (JsonValue app = catalogue.child(); app != null; app = app.next(), index++) {
            if (index < (page - 1) * PAGE_SIZE || index >= page * PAGE_SIZE) {
                continue;
            }
            byte[] apk = WebStandIn.data("appstore/" + app.getString("apk"));
            items.append(items.length() > 0 ? "," : "").append(NewProtocolTv.json(
                    "title", app.getString("title"), "packname", app.getString("packname"),
                    "vercode", app.getString("vercode"), "download", "http://" + host + "/apk/" + app.getString("apk"),
                    "size", apk.length, "md5", md5(apk), "simpleinfo", app.getString("simpleinfo"),
                    "intro", app.getString("intro")));
        }
        WebStandIn.log("catalogue " + code + " page " + page + ": " + Math.max(0, Math.min(PAGE_SIZE,
                index - (page - 1) * PAGE_SIZE)) + " of " + index + " apps");
        return "{\"positionitems\":[" + items + "]}";
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
