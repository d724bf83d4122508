/*
 * Keeps the app-wide list of TVs found on the network, the TV currently connected, and listeners
 * for list and connection events. Discovery callbacks wrap each ZenrevoTv in a SearchedTV and post
 * it as a Message to CallbackHandler. The known list is therefore changed, and its listeners
 * called, on the handler's Looper thread rather than the discovery thread. setConnectedTV and
 * disconnect update the connected entry, drive ZenrevoTvManager and notify event listeners
 * directly. Any network state change disconnects, and when Wi-Fi is active the search starts
 * again.
 */
package com.zenrevo.remote.beans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.WhaleTvDiscoverListener;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.util.NetworkStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.util.RemoteInfoHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectingManager implements WhaleTvDiscoverListener, NetworkStateManager.NetworkStateEvent{
    public interface EventListener {
        void onSearchStarted();
        void onSearchFinished();
        void onConnectedStatusChanged();
    }
    public enum ConnectStatus{NO_NETWORK, NO_TV, CONNECTED}
    public interface OnKnownListChangedListener {
        void onKnownListChanged(boolean isAdd, SearchedTV deletedTV);
    }

    /**
     * Created on the first instance() call; the private constructor also registers the network
     * listener, so that registration happens once per instance.
     */
    private static ConnectingManager _instance;

    /**
     * False from startSearch until discovery calls onFinish.
     */
    private boolean isFinished = false;
    /**
     * TVs found so far, kept unique by id; getKnownList returns this list itself, not a copy.
     */
    private List<SearchedTV> knownList = new ArrayList<>();
    private List<OnKnownListChangedListener> knownListeners = new ArrayList<>();
    private List<EventListener> eventListeners = new ArrayList<>();
    private SearchedTV connectedTV;
    /**
     * Created together with the manager, so this Handler is bound to the Looper of the thread that
     * first calls instance().
     */
    private CallbackHandler callbackHandler = new CallbackHandler(this);

    private ConnectingManager() {
        NetworkStateManager.getInstance().addNetworkStateEventListener(this);
    }

    public static ConnectingManager instance() {
        if (_instance == null) {
            _instance = new ConnectingManager();
        }
        return _instance;
    }

    @Override
    public void WhaleTvAdd(ZenrevoTv zenrevoTv) {
        SearchedTV tv = new SearchedTV(zenrevoTv);
        Message msg = new Message();
        msg.what = CallbackHandler.MSG_FIND;
        Bundle b = new Bundle();
        b.putSerializable(CallbackHandler.DATA_TV, tv);
        msg.setData(b);
        msg.setTarget(callbackHandler);
        msg.sendToTarget();
    }

    @Override
    public void WhaleTvRemoved(ZenrevoTv zenrevoTv) {
        SearchedTV tv = new SearchedTV(zenrevoTv);
        Message msg = new Message();
        msg.what = CallbackHandler.MSG_DELETE;
        Bundle b = new Bundle();
        b.putSerializable(CallbackHandler.DATA_TV, tv);
        msg.setData(b);
        msg.setTarget(callbackHandler);
        msg.sendToTarget();
    }

    @Override
    public void onFinish() {
        isFinished = true;
        callbackHandler.sendEmptyMessage(CallbackHandler.MSG_SEARCH_FINISH);
    }

    public void startSearch(Context context) {
        // Cleared before searchDevices, so an onFinish that arrives quickly is not overwritten;
        // onSearchStarted reaches listeners later, through the handler queue.
        isFinished = false;
        Core.getInstance(context).searchDevices();
        callbackHandler.sendEmptyMessage(CallbackHandler.MSG_SEARCH_START);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public List<SearchedTV> getKnownList() {
        return knownList;
    }

    /**
     * Linear scan by id; a TV already present is ignored without notification, so repeated
     * discovery of the same IP adds it only once.
     */
    private void addKnownTV(SearchedTV tv) {
        boolean has = false;
        for (SearchedTV oldtv : knownList) {
            if (oldtv.id.equals(tv.id)) {
                has = true;
                break;
            }
        }
        if (!has) {
            knownList.add(tv);
            notifyKnownListChanged(true, tv);
        }
    }

    /**
     * 清空在列表里保留了的电视
     */
    public void clearKnownTV() {
        // Passing null disconnects without the follow-up search that disconnect starts when given
        // a Context.
        disconnect(null);
        knownList.clear();
        // isAdd false with a null TV tells listeners that the whole list was emptied.
        notifyKnownListChanged(false, null);
    }

    /**
     * Removes only the first entry with a matching id and notifies once; an unknown id changes
     * nothing, and the connected TV is left connected even if it is the one removed.
     */
    private void deleteKnownTV(SearchedTV tv) {
        for (int i = 0; i < knownList.size(); i++) {
            if (knownList.get(i).id.compareTo(tv.id) == 0) {
                knownList.remove(i);
                notifyKnownListChanged(false, tv);
                break;
            }
        }
    }

    public void addKnownListChangedListener(OnKnownListChangedListener l) {
        this.knownListeners.add(l);
    }

    public void removeKnownListChangedListener(OnKnownListChangedListener l) {
        this.knownListeners.remove(l);
    }

    /**
     * Calls each non-null listener in order and collects the indexes of null slots. Duplicates are
     * not filtered, so a listener added twice is called twice. The second loop removes the null
     * slots from the highest index down so the earlier indexes stay valid; for example, nulls at 1
     * and 3 are removed as 3 and then 1.
     */
    private void notifyKnownListChanged(boolean isAdd, SearchedTV deletedTV) {
        List<Integer> toDels = new ArrayList<>();
        for (int i = 0; i < knownListeners.size(); i++) {
            if (knownListeners.get(i) != null) {
                knownListeners.get(i).onKnownListChanged(isAdd, deletedTV);
            } else {
                toDels.add(i);
            }
        }
        for (int i = toDels.size() - 1; i >=0; i--) {
            // The int cast selects remove(int index) rather than remove(Object).
            knownListeners.remove((int)toDels.get(i));
        }
    }

    public void addEventListener(EventListener l) {
        // Unlike the known-list listeners, an event listener is stored only once.
        if (!eventListeners.contains(l)) {
            eventListeners.add(l);
        }
    }

    public void removeEventListener(EventListener l) {
        eventListeners.remove(l);
    }

    /**
     * The three notify methods iterate the live list, so a callback must not add or remove event
     * listeners, or the iterator throws ConcurrentModificationException.
     */
    private void notifySearchFinished() {
        Iterator<EventListener> it = eventListeners.iterator();
        while (it.hasNext()) {
            it.next().onSearchFinished();
        }
    }

    private void notifySearchStarted() {
        Iterator<EventListener> it = eventListeners.iterator();
        while (it.hasNext()) {
            it.next().onSearchStarted();
        }
    }

    private void notifyConnectStatusChanged() {
        Iterator<EventListener> it = eventListeners.iterator();
        while (it.hasNext()) {
            it.next().onConnectedStatusChanged();
        }
    }

    public SearchedTV getConnectedTV() {
        return connectedTV;
    }

    /**
     * tv must be non-null. Acts only when nothing is connected or the id differs; the same id
     * again does nothing. Marks the matching known entry as connected and clears the others,
     * connects, notifies, then saves the id as the last connected TV.
     */
    public void setConnectedTV(Context ctx, SearchedTV tv) {
        boolean targetChanged = false;
        if (this.connectedTV == null) {
            targetChanged = true;
        } else if (!this.connectedTV.id.equals(tv.id)) {
            // Reached only when switching from one TV to a different one; the first connection is
            // not logged.
            Log.e("setConnectTV", "tvid:old:" + this.connectedTV.id + ",new:" + tv.id);
            targetChanged = true;
        }
        if (targetChanged) {
            this.connectedTV = tv;
            for (SearchedTV atv : knownList) {
                // compareTo equal to 0 is string equality here, so only entries sharing the new id
                // are flagged and all others are cleared.
                atv.isConnected = atv.id.compareTo(tv.id) == 0;
            }
            ZenrevoTvManager.getInstance(ctx).connect(tv.wtv);
            notifyConnectStatusChanged();

            // Reuses the last RemoteInfo held by RemoteInfoHelper so its other fields, such as the
            // online app list, are kept; only the TV id is replaced.
            RemoteInfo ri = RemoteInfoHelper.lastRemoteInfo;
            if (ri == null) {
                ri = new RemoteInfo();
            }
            ri.setLastConnectedTVId(tv.id);
            RemoteInfoHelper.setRemoteInfo(ri);
        }
    }

    /**
     * If a TV is connected, this clears the flag on the first known entry with its id, forgets the
     * TV, tells the TV manager to disconnect and notifies listeners. With nothing connected, only
     * the search step below can run.
     */
    public void disconnect(Context ctx) {
        if (this.connectedTV != null) {
            for (SearchedTV atv : knownList) {
                if (atv.id.compareTo(this.connectedTV.id) == 0) {
                    atv.isConnected = false;
                    break;
                }
            }
            this.connectedTV = null;
            Core.getZenrevoTvManager().disConnect();
            notifyConnectStatusChanged();
        }
        // connectedTV is null by now, so the status is NO_NETWORK or NO_TV; the search restarts
        // only in the NO_TV case, that is, on an active Wi-Fi network.
        if (ctx != null && ConnectingManager.instance().getConnectStatus(ctx).compareTo(ConnectStatus.NO_NETWORK) != 0) {
            startSearch(ctx);
        }
    }

    @Override
    public void onNetworkStateChanged(Context ctx) {
        LogTool.i("onNetworkStateChanged");
        disconnect(ctx);
    }

    /**
     * Network state is checked first. No active network, or an active one that is not Wi-Fi, gives
     * NO_NETWORK even while a TV is recorded; for example, mobile data with a connected TV returns
     * NO_NETWORK. Only on Wi-Fi does connectedTV decide between NO_TV and CONNECTED.
     */
    public ConnectStatus getConnectStatus(Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if ( activeNetInfo == null)
        {
            return ConnectStatus.NO_NETWORK;
        }
        if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return ConnectStatus.NO_NETWORK;
        }
        if (connectedTV == null) {
            return ConnectStatus.NO_TV;
        } else {
            return ConnectStatus.CONNECTED;
        }
    }

    /**
     * Static nested class, so it holds no implicit outer reference; it turns the four message
     * codes into calls on the manager's private methods on its Looper thread.
     */
    private static class CallbackHandler extends Handler {
        private static final int MSG_FIND = 1;
        private static final int MSG_SEARCH_FINISH = 2;
        private static final int MSG_DELETE = 3;
        private static final int MSG_SEARCH_START = 4;
        private static final String DATA_TV = "tv";

        private ConnectingManager connectingManager;

        private CallbackHandler(ConnectingManager cm) {
            WeakReference<ConnectingManager> wr = new WeakReference<>(cm);
            this.connectingManager = wr.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // MSG_FIND and MSG_DELETE carry the SearchedTV under DATA_TV in the message Bundle;
            // unknown codes are ignored.
            if (msg.what == MSG_SEARCH_FINISH) {
                connectingManager.notifySearchFinished();
            } else if (msg.what == MSG_FIND) {
                SearchedTV tv = (SearchedTV) msg.getData().getSerializable(DATA_TV);
                connectingManager.addKnownTV(tv);
            } else if (msg.what == MSG_DELETE) {
                SearchedTV tv = (SearchedTV) msg.getData().getSerializable(DATA_TV);
                connectingManager.deleteKnownTV(tv);
            }  else if (msg.what == MSG_SEARCH_START) {
                connectingManager.notifySearchStarted();
            }
        }
    }
}
