// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.transport.impl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.message.UpnpHeaders;
import org.jupnp.model.message.UpnpMessage;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.message.header.UpnpHeader;
import org.jupnp.transport.spi.AbstractStreamClient;
import org.jupnp.transport.spi.AbstractStreamClientConfiguration;

/**
 * HTTP/1.1 client of the UPnP service (descriptions, SOAP actions, GENA SUBSCRIBE/UNSUBSCRIBE,
 * NOTIFY) on a plain socket, one connection per request; the JDK's HttpURLConnection refuses the
 * GENA methods. jUPnP's AbstractStreamClient runs each request with its timeouts.
 */
public class StreamClientImpl extends AbstractStreamClient<StreamClientImpl.Configuration, StreamClientImpl.Request> {

    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private final Configuration configuration;

    public StreamClientImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    protected Request createRequest(StreamRequestMessage requestMessage) {
        return new Request();
    }

    @Override
    protected Callable<StreamResponseMessage> createCallable(final StreamRequestMessage requestMessage,
                                                             final Request request) {
        return new Callable<StreamResponseMessage>() {
            @Override
            public StreamResponseMessage call() throws Exception {
                return send(requestMessage, request);
            }
        };
    }

    private StreamResponseMessage send(StreamRequestMessage requestMessage, Request request) throws IOException {
        URI uri = requestMessage.getUri();
        // The URI's scheme is never read here, so an https URI is sent as plain HTTP, to port 80
        // when it names no port; Cling's own client, built on HttpURLConnection, would open a TLS
        // connection for it.
        int port = uri.getPort() != -1 ? uri.getPort() : 80;
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            path += "?" + uri.getRawQuery();
        }
        byte[] body = new byte[0];
        if (requestMessage.hasBody()) {
            body = requestMessage.getBodyType() == UpnpMessage.BodyType.STRING
                    ? requestMessage.getBodyString().getBytes(charsetOf(requestMessage))
                    : requestMessage.getBodyBytes();
        }

        String method = requestMessage.getOperation().getHttpMethodName();
        StringBuilder head = new StringBuilder();
        head.append(method).append(' ').append(path).append(" HTTP/1.1\r\n");
        UpnpHeaders headers = requestMessage.getHeaders();
        if (!headers.containsKey(UpnpHeader.Type.HOST)) {
            head.append("Host: ").append(uri.getHost()).append(':').append(port).append("\r\n");
        }
        if (!headers.containsKey(UpnpHeader.Type.USER_AGENT)) {
            head.append(UpnpHeader.Type.USER_AGENT.getHttpName()).append(": ").append(configuration.getUserAgentValue(
                    requestMessage.getUdaMajorVersion(), requestMessage.getUdaMinorVersion())).append("\r\n");
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("Content-Length".equalsIgnoreCase(entry.getKey()) || "Connection".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            for (String value : entry.getValue()) {
                head.append(entry.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");

        int timeoutMillis = configuration.getTimeoutSeconds() * 1000;
        Socket socket = new Socket();
        request.socket = socket;
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), port), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(ISO_8859_1));
            out.write(body);
            out.flush();

            InputStream in = new BufferedInputStream(socket.getInputStream());
            String statusLine = readLine(in);
            if (statusLine == null || !statusLine.startsWith("HTTP/")) {
                return null;
            }
            String[] status = statusLine.split(" ", 3);
            int statusCode = Integer.parseInt(status[1].trim());
            StreamResponseMessage responseMessage = new StreamResponseMessage(
                    new UpnpResponse(statusCode, status.length > 2 ? status[2] : ""));
            UpnpHeaders responseHeaders = new UpnpHeaders();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    responseHeaders.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            responseMessage.setHeaders(responseHeaders);

            byte[] responseBody = "HEAD".equals(method) ? new byte[0] : readBody(in, responseHeaders);
            if (responseBody.length > 0) {
                if (responseMessage.isContentTypeMissingOrText()) {
                    responseMessage.setBodyCharacters(responseBody);
                } else {
                    responseMessage.setBody(UpnpMessage.BodyType.BYTES, responseBody);
                }
            }
            return responseMessage;
        } finally {
            socket.close();
        }
    }

    private static String charsetOf(StreamRequestMessage message) {
        String charset = message.getContentTypeCharset();
        return charset != null ? charset : "UTF-8";
    }

    private static byte[] readBody(InputStream in, UpnpHeaders headers) throws IOException {
        String transferEncoding = headers.getFirstHeader("Transfer-Encoding");
        if (transferEncoding != null && transferEncoding.toLowerCase().contains("chunked")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String sizeLine;
            while ((sizeLine = readLine(in)) != null) {
                int semicolon = sizeLine.indexOf(';');
                int size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
                if (size == 0) {
                    break;
                }
                out.write(readFully(in, size));
                readLine(in);
            }
            return out.toByteArray();
        }
        String contentLength = headers.getFirstHeader("Content-Length");
        if (contentLength != null) {
            return readFully(in, Integer.parseInt(contentLength.trim()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n == -1) {
                throw new IOException("Connection closed after " + read + " of " + length + " bytes");
            }
            read += n;
        }
        return data;
    }

    /**
     * One header line without its CRLF; null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), ISO_8859_1);
    }

    @Override
    protected void abort(Request request) {
        Socket socket = request.socket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // The request is being given up anyway.
            }
        }
    }

    @Override
    protected boolean logExecutionException(Throwable t) {
        return false;
    }

    @Override
    public void stop() {
    }

    /**
     * The connection of one request, kept so that a timed-out request can be aborted.
     */
    public static class Request {
        volatile Socket socket;
    }

    /**
     * jUPnP's client settings (timeouts, retries, user agent) with the executor that runs requests.
     */
    public static class Configuration extends AbstractStreamClientConfiguration {

        public Configuration(ExecutorService requestExecutorService) {
            super(requestExecutorService);
        }
    }
}
