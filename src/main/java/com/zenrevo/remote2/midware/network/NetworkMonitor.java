/*
 * Process-wide singleton that passes two kinds of notification to registered listeners. After
 * register is given a Context, a broadcast receiver calls every ConnectivityListener on each
 * connectivity change and then reports the change to analytics. Separately, the instance
 * subscribes to the default EventBus when created, and each TVConnectionEvent is relayed on the
 * main thread to every TvConnectionListener. Both listener lists skip duplicates by equals.
 */
package com.zenrevo.remote2.midware.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zenrevo.remote2.base.helper.AnalyticsHelper;
import com.zenrevo.remote2.midware.event.TVConnectionEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 网络连接状态监控
 */

public class NetworkMonitor {

    private static final String TAG = NetworkMonitor.class.getSimpleName();

    private static NetworkMonitor instance;

    private ConnectivityReceiver receiver = new ConnectivityReceiver();

    private List<ConnectivityListener> connectivityListeners = new ArrayList<>();

    private List<TvConnectionListener> tvListeners = new ArrayList<>();


    private NetworkMonitor() {
        // Subscribing here makes TV events arrive as soon as getInstance first runs; an event that
        // comes before any listener is added reaches no one.
        EventBus.getDefault().register(this);
    }

    public static NetworkMonitor getInstance() {
        if (null == instance) {
            synchronized (NetworkMonitor.class) {
                if (null == instance) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs, connectivity changes produce no callbacks; the receiver is registered on
     * the given context.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void addConnectivityListener(ConnectivityListener listener) {
        // contains uses equals, so adding the same listener twice leaves one entry and one
        // callback per change.
        if (!connectivityListeners.contains(listener)) {
            connectivityListeners.add(listener);
        }
    }

    public void addTvListener(TvConnectionListener listener) {
        if (!tvListeners.contains(listener)) {
            tvListeners.add(listener);
        }
    }

    /**
     * MAIN mode delivers on the main thread, so listeners may touch the UI; the event's contents
     * are not read, and every event calls onTvConnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTVConnectionChanged(TVConnectionEvent event) {
        // A listener must not remove itself inside its callback, because changing the ArrayList
        // during this loop throws ConcurrentModificationException.
        for (TvConnectionListener listener : tvListeners) {
            listener.onTvConnected();
        }
    }

    public void removeConnectivityListener(ConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    public void removeTvListener(TvConnectionListener listener) {
        tvListeners.remove(listener);
    }

    /**
     * Public, so a change can also be signalled directly; listeners are called first, then the
     * analytics report.
     */
    public void notifyConnectivityChanged(Context context) {
        for (ConnectivityListener listener : connectivityListeners) {
            listener.onConnectivityChanged();
        }
        AnalyticsHelper.reportNetworkChange(context);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive,action:" + action);
            // The filter already limits delivery to this action; this check also keeps any other
            // action from notifying listeners.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                notifyConnectivityChanged(context);
            }
        }

    }

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    public interface TvConnectionListener {
        void onTvConnected();
    }
}
