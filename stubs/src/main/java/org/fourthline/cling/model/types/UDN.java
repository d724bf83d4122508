// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

/**
 * Unique device name; given with or without its "uuid:" prefix.
 */
public class UDN extends org.jupnp.model.types.UDN {

    public UDN(String identifierString) {
        super(identifierString);
    }

    /**
     * The Cling form of a UDN that jUPnP produced.
     */
    public static UDN valueOf(org.jupnp.model.types.UDN udn) {
        if (udn == null || udn instanceof UDN) {
            return (UDN) udn;
        }
        return new UDN(udn.getIdentifierString());
    }
}
