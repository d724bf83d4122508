// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling;

import java.util.concurrent.ThreadFactory;

import org.fourthline.cling.transport.impl.StreamClientImpl;
import org.fourthline.cling.transport.impl.StreamServerImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

/**
 * jUPnP's default configuration, with HTTP done by the JDK (jUPnP's own HTTP transport needs Jetty).
 * Subclasses may replace the executor with {@link #createDefaultExecutorService()}.
 */
public class DefaultUpnpServiceConfiguration extends org.jupnp.DefaultUpnpServiceConfiguration
        implements UpnpServiceConfiguration {

    /**
     * Unlike Cling, there is no public constructor taking a listen port, so only subclasses can
     * pick one.
     */
    public DefaultUpnpServiceConfiguration() {
        this(org.jupnp.transport.impl.NetworkAddressFactoryImpl.DEFAULT_TCP_HTTP_LISTEN_PORT, true);
    }

    /**
     * @param checkRuntime false lets the configuration be used on Android
     */
    protected DefaultUpnpServiceConfiguration(int streamListenPort, boolean checkRuntime) {
        super(streamListenPort, org.jupnp.transport.impl.NetworkAddressFactoryImpl.DEFAULT_MULTICAST_RESPONSE_LISTEN_PORT,
                checkRuntime);
    }

    @Override
    public StreamClient createStreamClient() {
        return new StreamClientImpl(new StreamClientImpl.Configuration(getSyncProtocolExecutorService()));
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new StreamServerImpl(new StreamServerImpl.Configuration(networkAddressFactory.getStreamListenPort()));
    }

    /**
     * Makes the threads of the UPnP executor (jUPnP's thread factory).
     */
    public static class ClingThreadFactory extends org.jupnp.DefaultUpnpServiceConfiguration.JUPnPThreadFactory
            implements ThreadFactory {
    }
}
