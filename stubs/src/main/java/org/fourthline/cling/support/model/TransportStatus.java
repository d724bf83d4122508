// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

public enum TransportStatus {

    OK,
    ERROR_OCCURRED,
    CUSTOM;

    public static TransportStatus valueOf(org.jupnp.support.model.TransportStatus status) {
        return status == null ? null : valueOf(status.name());
    }
}
