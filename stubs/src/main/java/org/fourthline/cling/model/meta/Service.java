// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.meta;

/**
 * A service of a device, as jUPnP described it.
 */
public class Service {

    /**
     * None of Cling's type, id, action or device getters are offered here.
     */
    private final org.jupnp.model.meta.Service<?, ?> service;

    public Service(org.jupnp.model.meta.Service<?, ?> service) {
        this.service = service;
    }

    /**
     * The jUPnP service behind this one; null for null.
     */
    public static org.jupnp.model.meta.Service<?, ?> unwrap(Service service) {
        return service == null ? null : service.service;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Service && service.equals(((Service) o).service);
    }

    @Override
    public int hashCode() {
        return service.hashCode();
    }

    @Override
    public String toString() {
        return service.toString();
    }
}
