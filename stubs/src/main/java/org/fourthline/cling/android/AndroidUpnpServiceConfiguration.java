// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.android;

import org.fourthline.cling.DefaultUpnpServiceConfiguration;
import org.fourthline.cling.transport.impl.LoopbackNetworkAddressFactory;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * Configuration of the UPnP service on Android. The stand-in keeps UPnP on this machine: discovery
 * and HTTP use only the 127.0.0.1 interface.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        this(0);
    }

    public AndroidUpnpServiceConfiguration(int streamListenPort) {
        super(streamListenPort, false);
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new LoopbackNetworkAddressFactory(streamListenPort, multicastResponsePort);
    }
}
