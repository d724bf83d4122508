// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * A resource (URL and protocolInfo) of a DIDL-Lite object.
 */
public class Res extends org.jupnp.support.model.Res {

    /**
     * Only a no-argument constructor, unlike Cling's Res.
     */
    public Res() {
    }
}
