// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

public class ServiceId extends org.jupnp.model.types.ServiceId {

    public ServiceId(String namespace, String id) {
        super(namespace, id);
    }
}
