// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.meta;

/**
 * A device found on the network, as jUPnP's registry holds it.
 */
public class RemoteDevice extends Device<RemoteDeviceIdentity, RemoteDevice, Service> {

    public RemoteDevice(org.jupnp.model.meta.RemoteDevice device) {
        super(device);
    }

    /**
     * The jUPnP device behind this one.
     */
    public org.jupnp.model.meta.RemoteDevice getJupnpDevice() {
        return (org.jupnp.model.meta.RemoteDevice) device;
    }

    @Override
    public RemoteDeviceIdentity getIdentity() {
        // A new identity is built on each call, where Cling returns the device's own.
        return new RemoteDeviceIdentity(getJupnpDevice().getIdentity());
    }
}
