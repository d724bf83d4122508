/*
 * Replaces the connectivity receiver that the cling Android router creates with one whose
 * onReceive is empty. As a result, connectivity broadcasts reaching the router trigger no handling
 * in it.
 */
package com.zenrevo.remote2.device.cling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidRouter;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.spi.InitializationException;

public class ConnectivityRouter extends AndroidRouter {
    public ConnectivityRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) throws InitializationException {
        super(configuration, protocolFactory, context);
    }

    @Override
    protected BroadcastReceiver createConnectivityBroadcastReceiver() {
        return new ConnectivityReceiver();
    }

    /**
     * Inner, non-static receiver whose empty body is its whole behaviour; any code added to
     * onReceive runs on each connectivity broadcast the router receives.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        // 忽略网络连接变化
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
