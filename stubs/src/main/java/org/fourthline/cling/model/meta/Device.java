// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.ServiceType;

/**
 * A UPnP device, as jUPnP described it. Two devices are equal when jUPnP's are (same UDN).
 */
public abstract class Device<DI extends org.jupnp.model.meta.DeviceIdentity, D extends Device, S extends Service> {

    /**
     * Cling's getters for details, services, embedded devices and root are not offered; only type,
     * identity and service lookup are.
     */
    protected final org.jupnp.model.meta.Device<?, ?, ?> device;

    protected Device(org.jupnp.model.meta.Device<?, ?, ?> device) {
        this.device = device;
    }

    public abstract DI getIdentity();

    public DeviceType getType() {
        return new DeviceType(device.getType());
    }

    /**
     * The service with the given id, in this device or its embedded ones; null if none.
     */
    public S findService(ServiceId serviceId) {
        return wrap(device.findService(serviceId));
    }

    /**
     * The first service implementing the given type (or a later version of it); null if none.
     */
    public S findService(ServiceType serviceType) {
        return wrap(device.findService(serviceType));
    }

    @SuppressWarnings("unchecked")
    private S wrap(org.jupnp.model.meta.Service<?, ?> service) {
        return service == null ? null : (S) new Service(service);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && device.equals(((Device<?, ?, ?>) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.toString();
    }
}
