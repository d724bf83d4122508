// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling;

/**
 * Settings and transport factories of a UPnP service; jUPnP's.
 */
public interface UpnpServiceConfiguration extends org.jupnp.UpnpServiceConfiguration {
}
