// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * Sends AVTransport SetAVTransportURI with the media URI and its DIDL-Lite metadata (instance 0).
 */
public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service service, String uri, String metadata) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.SetAVTransportURI(Service.unwrap(service), uri, metadata) {
            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                super.success(invocation);
                SetAVTransportURI.this.success(new ActionInvocation(invocation));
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
