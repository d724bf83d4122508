// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.transport.impl;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.InitializationException;

/**
 * jUPnP's network address factory kept to this machine: the only interface used is the one that
 * holds 127.0.0.1 and the only bind address is 127.0.0.1, so SSDP multicast, the HTTP server and
 * every socket stay on the loopback interface. (jUPnP's own factory skips loopback.)
 */
public class LoopbackNetworkAddressFactory extends NetworkAddressFactoryImpl {

    public LoopbackNetworkAddressFactory(int streamListenPort, int multicastResponsePort) throws InitializationException {
        super(streamListenPort, multicastResponsePort);
    }

    @Override
    protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
        if (!iface.isUp()) {
            return false;
        }
        for (InetAddress address : getInetAddresses(iface)) {
            if (isLoopbackV4(address)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress address) {
        return isLoopbackV4(address);
    }

    private static boolean isLoopbackV4(InetAddress address) {
        return address instanceof Inet4Address && "127.0.0.1".equals(address.getHostAddress());
    }
}
