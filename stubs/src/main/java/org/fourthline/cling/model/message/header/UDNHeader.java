// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.message.header;

import org.fourthline.cling.model.types.UDN;

/**
 * Search target naming one device by its UDN.
 */
public class UDNHeader extends org.jupnp.model.message.header.UDNHeader {

    public UDNHeader(UDN udn) {
        super(udn);
    }
}
