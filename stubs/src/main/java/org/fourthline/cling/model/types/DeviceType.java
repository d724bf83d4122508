// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

/**
 * A device's type (namespace, type name, version), as jUPnP read it from the description.
 */
public class DeviceType {

    private final org.jupnp.model.types.DeviceType type;

    /**
     * There is no equals, so types compare by reference, unlike Cling.
     */
    public DeviceType(org.jupnp.model.types.DeviceType type) {
        this.type = type;
    }

    public String getType() {
        return type.getType();
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
