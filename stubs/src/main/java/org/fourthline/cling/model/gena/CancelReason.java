// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.gena;

public enum CancelReason {

    RENEWAL_FAILED,
    DEVICE_WAS_REMOVED,
    UNSUBSCRIBE_FAILED,
    EXPIRED;

    public static CancelReason valueOf(org.jupnp.model.gena.CancelReason reason) {
        return reason == null ? null : valueOf(reason.name());
    }
}
