/*
 * Android UPnP service that plugs in the custom router and configuration from this package; the
 * base service calls these factory methods to build its parts.
 */
package com.zenrevo.remote.device.cling;

import android.content.Context;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidRouter;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.protocol.ProtocolFactory;

public class ZenrevoUpnpService extends AndroidUpnpServiceImpl {

    @Override
    protected AndroidRouter createRouter(
            UpnpServiceConfiguration configuration,
            ProtocolFactory protocolFactory,
            Context context) {
        // Passes the library's arguments straight through with no setup of its own.
        return new ZenrevoUpnpRouter(configuration, protocolFactory, context);
    }

    @Override
    protected UpnpServiceConfiguration createConfiguration() {
        return new ZenrevoUpnpConfiguration();
    }
}
