// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.controlpoint;

import java.util.concurrent.Future;

import org.jupnp.model.message.header.UpnpHeader;

/**
 * Searches the network and sends actions and subscriptions; jUPnP's control point.
 */
public class ControlPoint {

    private final org.jupnp.controlpoint.ControlPoint controlPoint;

    /**
     * Cling's ControlPoint is an interface with getConfiguration, getProtocolFactory and
     * getRegistry; this class has none of those and only wraps jUPnP's control point.
     */
    public ControlPoint(org.jupnp.controlpoint.ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * Multicasts a search for all devices and services.
     */
    public void search() {
        controlPoint.search();
    }

    /**
     * Multicasts a search for the given target (for example a UDNHeader).
     */
    public void search(UpnpHeader searchType) {
        controlPoint.search(searchType);
    }

    public Future execute(ActionCallback callback) {
        return controlPoint.execute(callback.getJupnpCallback());
    }

    public void execute(SubscriptionCallback callback) {
        controlPoint.execute(callback.getJupnpCallback());
    }
}
