// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.meta;

/**
 * A device this phone hosts, as jUPnP's registry holds it.
 */
public class LocalDevice extends Device<org.jupnp.model.meta.DeviceIdentity, LocalDevice, Service> {

    public LocalDevice(org.jupnp.model.meta.LocalDevice device) {
        super(device);
    }

    @Override
    public org.jupnp.model.meta.DeviceIdentity getIdentity() {
        // Returns jUPnP's DeviceIdentity, where Cling returns its own type.
        return device.getIdentity();
    }
}
