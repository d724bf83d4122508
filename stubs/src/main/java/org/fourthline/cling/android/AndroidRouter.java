// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.spi.InitializationException;
import org.jupnp.transport.RouterException;
import org.jupnp.transport.RouterImpl;

/**
 * jUPnP's router, told of network changes by a connectivity receiver: the default one restarts the
 * transports when a network is connected and stops them when none is. Subclasses may supply
 * another receiver.
 */
public class AndroidRouter extends RouterImpl {

    private static final String TAG = AndroidRouter.class.getSimpleName();

    protected final Context context;
    protected BroadcastReceiver connectivityReceiver;

    public AndroidRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context)
            throws InitializationException {
        super(configuration, protocolFactory);
        this.context = context;
        connectivityReceiver = createConnectivityBroadcastReceiver();
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected BroadcastReceiver createConnectivityBroadcastReceiver() {
        return new ConnectivityBroadcastReceiver();
    }

    @Override
    public void shutdown() throws RouterException {
        super.shutdown();
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            try {
                // This restarts on every connectivity broadcast, while Cling's receiver acts only
                // when the network really changes, and Cling's router also takes Wi-Fi and
                // multicast locks, which this one never does.
                disable();
                if (NetworkUtils.getConnectedNetworkInfo(context) != null) {
                    enable();
                }
            } catch (RouterException e) {
                Log.w(TAG, "Router could not follow the network change", e);
            }
        }
    }
}
