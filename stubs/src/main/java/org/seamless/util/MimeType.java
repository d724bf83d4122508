// Stand-in for seamless-util (org.seamless.util), which Maven Central does not serve: hands on to
// jUPnP's MimeType.
package org.seamless.util;

public class MimeType extends org.jupnp.util.MimeType {

    public MimeType(String type, String subtype) {
        super(type, subtype);
    }
}
