// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

/**
 * Identity of a discovered device: its UDN and the URL of its description.
 */
public class RemoteDeviceIdentity extends org.jupnp.model.meta.RemoteDeviceIdentity {

    public RemoteDeviceIdentity(org.jupnp.model.meta.RemoteDeviceIdentity identity) {
        super(UDN.valueOf(identity.getUdn()), identity);
    }

    @Override
    public UDN getUdn() {
        return (UDN) super.getUdn();
    }
}
