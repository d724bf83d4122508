// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.action;

/**
 * One invocation of a UPnP action, as jUPnP carried it out.
 */
public class ActionInvocation {

    private final org.jupnp.model.action.ActionInvocation<?> invocation;

    /**
     * None of Cling's getters for input, output, action or failure are offered here; reach them
     * through getJupnpInvocation.
     */
    public ActionInvocation(org.jupnp.model.action.ActionInvocation<?> invocation) {
        this.invocation = invocation;
    }

    /**
     * The jUPnP invocation behind this one.
     */
    public org.jupnp.model.action.ActionInvocation<?> getJupnpInvocation() {
        return invocation;
    }

    @Override
    public String toString() {
        return invocation.toString();
    }
}
