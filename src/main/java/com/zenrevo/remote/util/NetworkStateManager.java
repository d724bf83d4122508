/*
 * Relays system connectivity-change broadcasts to registered listeners through one shared
 * instance. The static init registers that instance's receiver with the given Context for
 * CONNECTIVITY_ACTION. Each matching broadcast calls every listener, in registration order, with
 * the Context the receiver got. Listeners added before or after init are all notified, since the
 * receiver reads the list at delivery time.
 */
package com.zenrevo.remote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateManager
{
    private static NetworkStateManager _inst;

    private NetworkBroadcastReceiver networkBroadcastReceiver = new NetworkBroadcastReceiver();

    private List<NetworkStateEvent> networkStateEventListeners = new ArrayList<NetworkStateEvent>();

    public interface NetworkStateEvent
    {
        public void onNetworkStateChanged(Context context);
    }

    public void addNetworkStateEventListener(NetworkStateEvent networkStateEventListener)
    {
        // Duplicates by equals are ignored, so each listener is called once per broadcast.
        if (!networkStateEventListeners.contains(networkStateEventListener))
        {
            networkStateEventListeners.add(networkStateEventListener);
        }
    }

    public void removeNetworkStateEventListener(NetworkStateEvent networkStateEventListener)
    {
        networkStateEventListeners.remove(networkStateEventListener);
    }

    public static NetworkStateManager getInstance()
    {
        if (_inst == null)
        {
            _inst = new NetworkStateManager();
        }
        return _inst;
    }

    private NetworkStateManager()
    {

    }

    public static void init(Context context)
    {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // getInstance creates the singleton here if needed, so init can run before any other use
        // of the manager.
        context.registerReceiver(NetworkStateManager.getInstance().networkBroadcastReceiver, mFilter);
    }

    private void notifyNetworkChanged(Context context)
    {
        for (NetworkStateEvent event : networkStateEventListeners)
        {
            event.onNetworkStateChanged(context);
        }
    }

    private class NetworkBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter admits only this action, so the check passes for every broadcast
            // delivered to this receiver.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                notifyNetworkChanged(context);
            }
        }
    }
}
