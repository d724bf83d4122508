// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.MediaInfo;

/**
 * Asks AVTransport GetMediaInfo (instance 0) and hands the answer to {@link #received}.
 */
public abstract class GetMediaInfo extends ActionCallback {

    /**
     * Only this constructor exists; Cling's also takes an instance id, so no other instance can be
     * asked.
     */
    public GetMediaInfo(Service service) {
        jupnpCallback = new org.jupnp.support.avtransport.callback.GetMediaInfo(Service.unwrap(service)) {
            @Override
            public void received(org.jupnp.model.action.ActionInvocation<?> invocation,
                                 org.jupnp.support.model.MediaInfo result) {
                GetMediaInfo.this.received(new ActionInvocation(invocation), new MediaInfo(result));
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

    public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
