// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

/**
 * Result of one action sent with {@link ControlPoint#execute(ActionCallback)}. Each subclass builds
 * the jUPnP callback that sends the action and hands its outcome to {@link #success} or
 * {@link #failure}.
 */
public abstract class ActionCallback {

    /**
     * Each subclass constructor sets this; if one does not, it stays null. Unlike Cling's, this
     * class is not Runnable and keeps no invocation or control point, so it is run through
     * ControlPoint.execute.
     */
    protected org.jupnp.controlpoint.ActionCallback jupnpCallback;

    /**
     * The jUPnP callback that carries out this action.
     */
    public org.jupnp.controlpoint.ActionCallback getJupnpCallback() {
        return jupnpCallback;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    /**
     * Hands jUPnP's failure report on to {@link #failure}.
     */
    protected void relayFailure(org.jupnp.model.action.ActionInvocation<?> invocation,
                                org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        failure(new ActionInvocation(invocation), UpnpResponse.valueOf(operation), defaultMsg);
    }

    @Override
    public String toString() {
        return String.valueOf(jupnpCallback);
    }
}
