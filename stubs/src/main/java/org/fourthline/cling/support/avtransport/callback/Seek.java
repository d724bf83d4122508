// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * Sends AVTransport Seek to a relative time target such as "00:01:15" (instance 0).
 */
public abstract class Seek extends ActionCallback {

    public Seek(Service service, String relativeTimeTarget) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.Seek(Service.unwrap(service), relativeTimeTarget) {
            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                super.success(invocation);
                Seek.this.success(new ActionInvocation(invocation));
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
