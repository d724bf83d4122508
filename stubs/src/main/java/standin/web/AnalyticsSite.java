/*
 * Part of the web stand-in (see WebStandIn): the usage-log SDK's servers. POST /env answers the
 * environment (a release one, not "test"); POST /config answers the config and log server
 * addresses; POST /log (an empty probe) answers status 200; POST /log/<appKey> keeps the posted
 * batch, prints its events, and answers status 200.
 */
package standin.web;

import com.esotericsoftware.jsonbeans.JsonReader;
import com.esotericsoftware.jsonbeans.JsonValue;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.tv.NewProtocolTv;

public class AnalyticsSite implements WebStandIn.Site {

    /** The log batches received, as posted. */
    public final List<String> batches = new CopyOnWriteArrayList<>();

    @Override
    public boolean handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/env")) {
            WebStandIn.sendJson(exchange, NewProtocolTv.json("env", "release"));
        } else if (path.equals("/config")) {
            WebStandIn.sendJson(exchange, "{\"status\":200,\"confVersion\":1,\"confServerUrl\":[\"http://" + host
                    + "/config\"],\"logServerUrl\":[\"http://" + (host.startsWith("config.") ? "log." + host.substring(7) : host) + "/log\"]}");
        } else if (path.equals("/log")) {
            WebStandIn.sendJson(exchange, NewProtocolTv.json("status", 200));
        } else if (path.startsWith("/log/")) {
            String batch = new String(WebStandIn.body(exchange), StandardCharsets.UTF_8);
            batches.add(batch);
            StringBuilder events = new StringBuilder();
            JsonValue logs = new JsonReader().parse(new JsonReader().parse(batch).getString("logs"));
            for (JsonValue log = logs.child(); log != null; log = log.next()) {
                events.append(' ').append(log.getString("eventId", "?"));
            }
            WebStandIn.log("log batch for " + path.substring(5) + ", " + logs.size + " events:" + events);
            WebStandIn.sendJson(exchange, NewProtocolTv.json("status", 200));
        } else {
            return false;
        }
        return true;
    }
}
