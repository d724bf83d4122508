// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.types;

/**
 * Unsigned 32 bit value (ui4), as jUPnP reads it (jUPnP's own class is final).
 */
public final class UnsignedIntegerFourBytes {

    private final org.jupnp.model.types.UnsignedIntegerFourBytes value;

    /**
     * Only reads the value; Cling's increment and getBits are not offered.
     */
    public UnsignedIntegerFourBytes(org.jupnp.model.types.UnsignedIntegerFourBytes value) {
        this.value = value;
    }

    public Long getValue() {
        return value.getValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerFourBytes && value.equals(((UnsignedIntegerFourBytes) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
