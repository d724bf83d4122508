/*
 * Part of the web stand-in (see WebStandIn): the app's upgrade server. GET
 * /upgrade/Service/upgrade?version=&series= compares the asking app's version with the release kept
 * in web/upgrade/<series>.json and answers {isUpdate, filePath, description, fileHash}: isUpdate 1
 * with the release's APK file and its MD5 when the release is published and newer, else 0.
 * /upgrade/apk/<file> serves the APK. The release is published with -Dweb.upgrade=true.
 */
package standin.web;

import com.esotericsoftware.jsonbeans.JsonReader;
import com.esotericsoftware.jsonbeans.JsonValue;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.tv.NewProtocolTv;
import standin.tv.OldProtocolTv;

public class UpgradeSite implements WebStandIn.Site {

    private final boolean published;

    public UpgradeSite(boolean published) {
        this.published = published;
    }

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/upgrade/Service/upgrade")) {
            Map<String, String> params = WebStandIn.params(exchange);
            JsonValue release = new JsonReader().parse(new String(WebStandIn.data("upgrade/"
                    + params.get("series") + ".json"), StandardCharsets.UTF_8));
            String version = params.get("version");
            if (!published || version == null || compare(release.getString("version"), version) <= 0) {
                WebStandIn.log("upgrade: " + version + " is up to date");
                WebStandIn.sendJson(exchange, NewProtocolTv.json("isUpdate", 0));
                return true;
            }
            byte[] apk = WebStandIn.data("upgrade/" + release.getString("apk"));
            WebStandIn.log("upgrade: " + version + " -> " + release.getString("version"));
            WebStandIn.sendJson(exchange, NewProtocolTv.json("isUpdate", 1, "filePath", "http://"
                    + exchange.getRequestHeaders().getFirst("Host") + "/upgrade/apk/" + release.getString("apk"),
                    "description", release.getString("description"), "fileHash", AppStoreSite.md5(apk).toUpperCase()));
            return true;
        }
        if (path.startsWith("/upgrade/apk/")) {
            OldProtocolTv.send(exchange, 200, "application/vnd.android.package-archive",
                    WebStandIn.data("upgrade/" + path.substring(13).replace("/", "")));
            return true;
        }
        return false;
    }

    /** Compares dotted version names part by part as numbers: "2.3.10" is newer than "2.3.2". */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Catalogue.number(i < left.length ? left[i] : "0", 0)
                    - Catalogue.number(i < right.length ? right[i] : "0", 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
