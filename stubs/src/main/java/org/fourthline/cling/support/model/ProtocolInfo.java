// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * A resource's protocolInfo: "protocol:network:contentFormat:additionalInfo".
 */
public class ProtocolInfo extends org.jupnp.support.model.ProtocolInfo {

    public ProtocolInfo(Protocol protocol, String network, String contentFormat, String additionalInfo) {
        super(protocol.toJupnp(), network, contentFormat, additionalInfo);
    }
}
