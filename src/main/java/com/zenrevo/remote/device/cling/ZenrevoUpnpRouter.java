/*
 * Builds the Android UPnP router with its own connectivity receiver, which replaces the library's
 * default one. That receiver ignores every broadcast it gets, so network changes trigger no action
 * from it.
 */
package com.zenrevo.remote.device.cling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidRouter;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.spi.InitializationException;

public class ZenrevoUpnpRouter extends AndroidRouter{

    public ZenrevoUpnpRouter(UpnpServiceConfiguration configuration,
                            ProtocolFactory protocolFactory, Context context) throws InitializationException {
        super(configuration, protocolFactory, context);
    }

    @Override
    protected BroadcastReceiver createConnectivityBroadcastReceiver() {
        return new ConnectivityReceiver();
    }

    /**
     * Declared as an inner class, so each instance holds a reference to its router.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity changes are deliberately ignored.
        }
    }
}
