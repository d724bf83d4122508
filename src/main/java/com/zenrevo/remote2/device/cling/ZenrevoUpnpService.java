/*
 * Android UPnP service that plugs in the customised parts. The base service's factory methods
 * return a ConnectivityRouter, which ignores connectivity broadcasts, and an UpnpConfiguration,
 * whose executor is a fixed-size thread pool.
 */
package com.zenrevo.remote2.device.cling;

import android.content.Context;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidRouter;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.protocol.ProtocolFactory;

public class ZenrevoUpnpService extends AndroidUpnpServiceImpl {

    @Override
    protected AndroidRouter createRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) {
        return new ConnectivityRouter(configuration, protocolFactory, context);
    }

    @Override
    protected UpnpServiceConfiguration createConfiguration() {
        return new UpnpConfiguration();
    }
}
