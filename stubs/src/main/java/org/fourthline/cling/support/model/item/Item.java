// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model.item;

import java.util.Arrays;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

/**
 * A DIDL-Lite item: jUPnP's.
 */
public class Item extends org.jupnp.support.model.item.Item {

    public Item(String id, String parentID, String title, String creator, DIDLObject.Class clazz, Res... resources) {
        super(id, parentID, title, creator, clazz);
        if (resources != null) {
            getResources().addAll(Arrays.asList(resources));
        }
    }

    /**
     * The first resource; the stand-in's items are given Cling resources.
     */
    @Override
    public Res getFirstResource() {
        // A first resource that is a plain jUPnP Res throws ClassCastException here.
        return (Res) super.getFirstResource();
    }
}
