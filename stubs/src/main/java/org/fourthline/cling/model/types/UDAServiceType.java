// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

/**
 * A version 1 service type in the UPnP forum's schema namespace, for example
 * "urn:schemas-upnp-org:service:AVTransport:1". Devices with a higher version also match it.
 */
public class UDAServiceType extends ServiceType {

    public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

    public UDAServiceType(String type) {
        super(DEFAULT_NAMESPACE, type, 1);
    }
}
