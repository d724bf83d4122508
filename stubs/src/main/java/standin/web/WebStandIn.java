/*
 * Stand-in for the internet servers the app calls (a server that can't be had here, not rebuilt): one small
 * web server on 127.0.0.1 port 80 (and https on 443) that answers the hosts named in stubs/hosts from data files kept in
 * stubs/src/main/resources/web/, each host by its Site, and prints each request as "[WEB] ...".
 * How to start it: README.
 */
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.tv.OldProtocolTv;

public class WebStandIn {

    /** One internet server: answers the requests sent to its host names. */
    public interface Site {
        /** Answers the request, or returns false when the site has no such path (a 404 goes back). */
        boolean handle(HttpExchange exchange) throws IOException;
    }

    private final Map<String, Site> sites = new HashMap<>();
    private final int port;
    private HttpServer server;
    /** https on 443 beside port 80, with the certificate web/https.p12 (the hosts that use https as names). */
    private HttpsServer https;

    public WebStandIn() {
        this(80);
    }

    public WebStandIn(int port) {
        this.port = port;
    }

    /** Serves the given host names with the site. */
    public WebStandIn add(Site site, String... hosts) {
        for (String host : hosts) {
            sites.put(host, site);
        }
        return this;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        if (port == 80) {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", this::dispatch);
            https.start();
        }
        log("ready on 127.0.0.1:" + port + (https == null ? "" : " and 443") + " for " + sites.keySet());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(WebStandIn.class.getResourceAsStream("/web/https.p12"), "standin".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            // Made once now, while the security providers are the ones the context was made with
            // (the app's process may put another first later, which the JDK's TLS can't set up with).
            context.createSSLEngine();
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        log(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
        try {
            Site site = sites.get(host);
            if (site == null || !site.handle(exchange)) {
                OldProtocolTv.send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            log("error: " + e);
            OldProtocolTv.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        sendJson(exchange, 200, json);
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        OldProtocolTv.send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The query's parameters, and for a form POST its fields too. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = OldProtocolTv.parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(OldProtocolTv.parseForm(new String(body(exchange), StandardCharsets.UTF_8)));
        }
        return params;
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        return OldProtocolTv.readAll(exchange.getRequestBody());
    }

    /** A data file from stubs/src/main/resources/web/. */
    public static byte[] data(String name) throws IOException {
        InputStream in = WebStandIn.class.getResourceAsStream("/web/" + name);
        if (in == null) {
            throw new IOException("no data file web/" + name);
        }
        try (InputStream stream = in) {
            return OldProtocolTv.readAll(stream);
        }
    }

    public static void log(String line) {
        System.out.println("[WEB] " + line);
    }

    /** The stand-in with every site the app calls. */
    public static WebStandIn all() {
        return new WebStandIn()
                .add(new AppStoreSite(), "appstore.example", "apps.example")
                .add(new UpgradeSite(Boolean.getBoolean("web.upgrade")), "umobile.vendor.example", "upgrade.backend.example")
                .add(new AnalyticsSite(), "log.analytics.example", "config.analytics.example",
                        "test-config.analytics.example")
                .add(new Kaola(), Kaola.HOST)
                .add(new Qingting(), Qingting.HOST, "od.qingting.fm", "open.ls.qingting.fm")
                .add(new Ximalaya(), Ximalaya.HOST)
                .add(new Douban(), Douban.API, Douban.WWW);
    }

    /** The site serving that host, or null. */
    public Site site(String host) {
        return sites.get(host);
    }

    public static void main(String[] args) throws Exception {
        WebStandIn web = all();
        web.start();
        Runtime.getRuntime().addShutdownHook(new Thread(web::stop));
        Thread.currentThread().join();
    }
}
