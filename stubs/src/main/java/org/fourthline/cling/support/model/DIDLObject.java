// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * Holds the DIDL-Lite object class. The stand-in's containers and items extend jUPnP's DIDL-Lite
 * objects (see {@link org.fourthline.cling.support.model.container.Container} and
 * {@link org.fourthline.cling.support.model.item.Item}), so jUPnP's DIDLParser writes them.
 */
public abstract class DIDLObject {

    /**
     * The upnp:class of an object, for example "object.container".
     */
    public static class Class extends org.jupnp.support.model.DIDLObject.Class {

        /**
         * Only the value constructor; Cling's Class also takes friendlyName and includeDerived.
         */
        public Class(String value) {
            super(value);
        }
    }
}
