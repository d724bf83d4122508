// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;

/**
 * Asks AVTransport GetTransportInfo (instance 0) and hands the answer to {@link #received}.
 */
public abstract class GetTransportInfo extends ActionCallback {

    public GetTransportInfo(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.GetTransportInfo(Service.unwrap(service)) {
            @Override
            public void received(org.jupnp.model.action.ActionInvocation<?> invocation,
                                 org.jupnp.support.model.TransportInfo result) {
                // received is called from jUPnP's callback rather than from success, as Cling's
                // GetTransportInfo does, so an override of success here neither replaces nor stops
                // it.
                GetTransportInfo.this.received(new ActionInvocation(invocation), TransportInfo.valueOf(result));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation,
                                org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
                relayFailure(invocation, operation, defaultMsg);
            }
        };
    }

    /**
     * The answer reaches {@link #received}; nothing more is done on success.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
