// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * What {@link AndroidUpnpServiceImpl}'s binder offers to the activities bound to it.
 */
public interface AndroidUpnpService {

    /**
     * Lacks Cling's get() and getConfiguration().
     */
    Registry getRegistry();

    ControlPoint getControlPoint();
}
