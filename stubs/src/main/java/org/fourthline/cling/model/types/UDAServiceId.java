// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

/**
 * A service id in the UPnP forum's namespace, for example "urn:upnp-org:serviceId:AVTransport".
 */
public class UDAServiceId extends ServiceId {

    public static final String DEFAULT_NAMESPACE = "upnp-org";

    public UDAServiceId(String id) {
        super(DEFAULT_NAMESPACE, id);
    }
}
