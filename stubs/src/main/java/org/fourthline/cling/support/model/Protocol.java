// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * Transport protocol of a resource (first field of a protocolInfo).
 */
public enum Protocol {

    /**
     * Only HTTP_GET, where Cling's Protocol also has ALL and others.
     */
    HTTP_GET;

    org.jupnp.support.model.Protocol toJupnp() {
        return org.jupnp.support.model.Protocol.valueOf(name());
    }
}
