// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * Sends AVTransport Play at normal speed (instance 0).
 */
public abstract class Play extends ActionCallback {

    public Play(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.Play(Service.unwrap(service)) {
            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                super.success(invocation);
                Play.this.success(new ActionInvocation(invocation));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation,
                                org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                relayFailure(invocation, operation, defaultMsg);
            }
        };
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
