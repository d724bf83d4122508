// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.state;

/**
 * The value of a state variable, as jUPnP read it.
 */
public class StateVariableValue {

    private final org.jupnp.model.state.StateVariableValue<?> value;

    public StateVariableValue(org.jupnp.model.state.StateVariableValue<?> value) {
        this.value = value;
    }

    /**
     * Only the raw value; Cling's getStateVariable and getDatatype are not offered.
     */
    public Object getValue() {
        return value.getValue();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
