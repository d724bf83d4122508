// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

public class ServiceType extends org.jupnp.model.types.ServiceType {

    public ServiceType(String namespace, String type, int version) {
        super(namespace, type, version);
    }
}
