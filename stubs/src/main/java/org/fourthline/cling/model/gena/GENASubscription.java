// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.gena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/**
 * An event subscription to a service, as jUPnP keeps it.
 */
public class GENASubscription {

    private final org.jupnp.model.gena.GENASubscription<?> subscription;

    public GENASubscription(org.jupnp.model.gena.GENASubscription<?> subscription) {
        this.subscription = subscription;
    }

    /**
     * Sequence number of the last event received.
     */
    public UnsignedIntegerFourBytes getCurrentSequence() {
        org.jupnp.model.types.UnsignedIntegerFourBytes sequence = subscription.getCurrentSequence();
        return sequence == null ? null : new UnsignedIntegerFourBytes(sequence);
    }

    /**
     * The evented state variables by name, as last received.
     */
    public Map<String, StateVariableValue> getCurrentValues() {
        // A new map is built on every call, so changes to it never reach the subscription, unlike
        // Cling, which returns its own map.
        Map<String, StateVariableValue> values = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends org.jupnp.model.state.StateVariableValue<?>> entry
                : subscription.getCurrentValues().entrySet()) {
            values.put(entry.getKey(), new StateVariableValue(entry.getValue()));
        }
        return values;
    }

    @Override
    public String toString() {
        return subscription.toString();
    }
}
