// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.WriteStatus;

/**
 * A DIDL-Lite container: jUPnP's, which holds child containers and items.
 */
public class Container extends org.jupnp.support.model.container.Container {

    public Container() {
    }

    public Container(String id, String parentID, String title, String creator, DIDLObject.Class clazz, Integer childCount) {
        super(id, parentID, title, creator, clazz, childCount);
    }

    public Container setWriteStatus(WriteStatus writeStatus) {
        // A null writeStatus throws NullPointerException here; Cling's setter just stores it.
        super.setWriteStatus(org.jupnp.support.model.WriteStatus.valueOf(writeStatus.name()));
        return this;
    }
}
