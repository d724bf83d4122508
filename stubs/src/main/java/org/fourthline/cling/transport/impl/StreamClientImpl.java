// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.transport.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
 * HTTP client of the UPnP service (descriptions, SOAP actions, GENA subscriptions) on the JDK's
 * HttpURLConnection; jUPnP's AbstractStreamClient runs it with timeouts.
 */
public class StreamClientImpl extends AbstractStreamClient<StreamClientImpl.Configuration, HttpURLConnection> {

    private final Configuration configuration;

    public StreamClientImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    protected HttpURLConnection createRequest(StreamRequestMessage requestMessage) {
        try {
            HttpURLConnection connection = (HttpURLConnection) requestMessage.getUri().toURL().openConnection();
            connection.setRequestMethod(requestMessage.getOperation().getHttpMethodName());
            connection.setConnectTimeout(configuration.getTimeoutSeconds() * 1000);
            connection.setReadTimeout(configuration.getTimeoutSeconds() * 1000);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            UpnpHeaders headers = requestMessage.getHeaders();
            if (!headers.containsKey(UpnpHeader.Type.USER_AGENT)) {
                connection.setRequestProperty(UpnpHeader.Type.USER_AGENT.getHttpName(), configuration.getUserAgentValue(
                        requestMessage.getUdaMajorVersion(), requestMessage.getUdaMinorVersion()));
            }
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                for (String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
            return connection;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open connection to " + requestMessage.getUri(), e);
        }
    }

    @Override
    protected Callable<StreamResponseMessage> createCallable(final StreamRequestMessage requestMessage,
                                                             final HttpURLConnection connection) {
        return new Callable<StreamResponseMessage>() {
            @Override
            public StreamResponseMessage call() throws Exception {
                if (requestMessage.hasBody()) {
                    byte[] body = requestMessage.getBodyType() == UpnpMessage.BodyType.STRING
                            ? requestMessage.getBodyString().getBytes(charsetOf(requestMessage))
                            : requestMessage.getBodyBytes();
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                }
                int status = connection.getResponseCode();
                if (status == -1) {
                    return null;
                }
                StreamResponseMessage responseMessage =
                        new StreamResponseMessage(new UpnpResponse(status, connection.getResponseMessage()));
                UpnpHeaders headers = new UpnpHeaders();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(entry.getKey(), value);
                        }
                    }
                }
                responseMessage.setHeaders(headers);
                byte[] body = readBody(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
                if (body.length > 0) {
                    if (responseMessage.isContentTypeMissingOrText()) {
                        responseMessage.setBodyCharacters(body);
                    } else {
                        responseMessage.setBody(UpnpMessage.BodyType.BYTES, body);
                    }
                }
                return responseMessage;
            }
        };
    }

    private static String charsetOf(StreamRequestMessage message) {
        String charset = message.getContentTypeCharset();
        return charset != null ? charset : "UTF-8";
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    @Override
    protected void abort(HttpURLConnection connection) {
        connection.disconnect();
    }

    @Override
    protected boolean logExecutionException(Throwable t) {
        return false;
    }

    @Override
    public void stop() {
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
