// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.transport.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jupnp.model.message.Connection;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.HttpExchangeUpnpStream;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;

/**
 * HTTP server of the UPnP service (GENA event callbacks, descriptions) on the JDK's HttpServer;
 * each request is handled by jUPnP's HttpExchangeUpnpStream through the router.
 */
public class StreamServerImpl implements StreamServer<StreamServerImpl.Configuration> {

    private final Configuration configuration;
    private HttpServer server;

    public StreamServerImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public synchronized void init(InetAddress bindAddress, final Router router) throws InitializationException {
        try {
            // A backlog of 0 leaves the queue length to the system default, where Cling's server
            // takes a TCP connection backlog from its configuration.
            server = HttpServer.create(new InetSocketAddress(bindAddress, configuration.getListenPort()), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(final HttpExchange exchange) throws IOException {
                    router.received(new HttpExchangeUpnpStream(router.getProtocolFactory(), exchange) {
                        @Override
                        protected Connection createConnection() {
                            return new ExchangeConnection(exchange);
                        }
                    });
                }
            });
        } catch (IOException e) {
            // This throws jUPnP's InitializationException, which a catch of
            // org.fourthline.cling.transport.spi.InitializationException does not match, whereas
            // in Cling the server throws that Cling type itself.
            throw new InitializationException("Could not start HTTP server on " + bindAddress + ": " + e, e);
        }
    }

    @Override
    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public synchronized void run() {
        server.start();
    }

    @Override
    public synchronized void stop() {
        if (server != null) {
            server.stop(1);
        }
    }

    private static class ExchangeConnection implements Connection {
        private final HttpExchange exchange;

        ExchangeConnection(HttpExchange exchange) {
            this.exchange = exchange;
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public InetAddress getRemoteAddress() {
            return exchange.getRemoteAddress() != null ? exchange.getRemoteAddress().getAddress() : null;
        }

        @Override
        public InetAddress getLocalAddress() {
            return exchange.getLocalAddress() != null ? exchange.getLocalAddress().getAddress() : null;
        }
    }

    /**
     * The port to listen on; 0 picks a free one.
     */
    public static class Configuration implements StreamServerConfiguration {
        private final int listenPort;

        public Configuration(int listenPort) {
            this.listenPort = listenPort;
        }

        @Override
        public int getListenPort() {
            return listenPort;
        }
    }
}
