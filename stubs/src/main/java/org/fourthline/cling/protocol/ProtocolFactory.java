// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.protocol;

/**
 * Makes the UPnP protocols a router runs; jUPnP's factory.
 */
public interface ProtocolFactory extends org.jupnp.protocol.ProtocolFactory {
}
