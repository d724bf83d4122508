// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.android;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.fourthline.cling.DefaultUpnpServiceConfiguration;
import org.fourthline.cling.transport.impl.LoopbackNetworkAddressFactory;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.DatagramIOConfigurationImpl;
import org.jupnp.transport.impl.DatagramIOImpl;
import org.jupnp.transport.spi.DatagramIO;
import org.jupnp.transport.spi.DatagramProcessor;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * Configuration of the UPnP service on Android. The stand-in keeps UPnP on this machine: discovery
 * and HTTP use only the 127.0.0.1 interface, and SSDP multicast goes out on it.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        this(0);
    }

    public AndroidUpnpServiceConfiguration(int streamListenPort) {
        // Unlike Cling's Android configuration, no SAX driver system property is set here.
        super(streamListenPort, false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        // Binds to loopback only, while Cling's Android configuration picks the device's Wi-Fi
        // interfaces.
        return new LoopbackNetworkAddressFactory(streamListenPort, multicastResponsePort);
    }

    /**
     * jUPnP's datagram IO, sending multicast out of the interface of the address it is bound to.
     */
    @Override
    public DatagramIO createDatagramIO(NetworkAddressFactory networkAddressFactory) {
        return new DatagramIOImpl(new DatagramIOConfigurationImpl()) {
            @Override
            public synchronized void init(InetAddress bindAddress, int bindPort, Router router,
                                          DatagramProcessor datagramProcessor) throws InitializationException {
                super.init(bindAddress, bindPort, router, datagramProcessor);
                try {
                    socket.setNetworkInterface(NetworkInterface.getByInetAddress(bindAddress));
                } catch (IOException e) {
                    throw new InitializationException("Could not send multicast on " + bindAddress + ": " + e, e);
                }
            }
        };
    }
}
