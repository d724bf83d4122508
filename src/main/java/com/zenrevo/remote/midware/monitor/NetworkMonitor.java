/*
 * Process-wide hub that passes two kinds of notice on to registered listeners. System connectivity
 * broadcasts, once register2 has hooked up the receiver, reach every ReconnectListener through
 * notifyReconnect. EmptyHolder events posted on EventBus, such as by PositionPoller after repeated
 * failures, reach every ConnectionListener on the main thread. The singleton subscribes itself to
 * EventBus when it is created, so EmptyHolder events posted before the first getInstance call are
 * not seen.
 */
package com.zenrevo.remote.midware.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zenrevo.remote.midware.state.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkMonitor {
    private static final String TAG = NetworkMonitor.class.getSimpleName();
    private static NetworkMonitor instance;
    private NetworkReceiver receiver = new NetworkReceiver();
    private List<ReconnectListener> reconnectListeners = new ArrayList<>();
    private List<ConnectionListener> connectionListeners = new ArrayList<>();

    private NetworkMonitor() {
        EventBus.getDefault().register(this);
    }

    /**
     * Lazily creates the singleton under a lock on the class and checks again inside the lock, so
     * two racing callers create one instance.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the shared receiver for connectivity changes on the given context.
     */
    public void register2(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void addReconnectListener(ReconnectListener listener) {
        // A listener already present by equals is ignored, so each listener is called once per
        // notice.
        if (!reconnectListeners.contains(listener)) {
            reconnectListeners.add(listener);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTVConnectionChanged(EmptyHolder state) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnectionChanged();
        }
    }

    public void removeReconnectListener(ReconnectListener listener) {
        reconnectListeners.remove(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void notifyReconnect() {
        for (ReconnectListener listener : reconnectListeners) {
            listener.onReconnect();
        }
    }

    public interface ReconnectListener {
        void onReconnect();
    }

    public interface ConnectionListener {
        void onConnectionChanged();
    }

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive,action:" + action);
            // Any connectivity change, whether the network came up or went down, triggers
            // notifyReconnect; the intent's extras are not inspected.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                notifyReconnect();
            }
        }
    }
}
