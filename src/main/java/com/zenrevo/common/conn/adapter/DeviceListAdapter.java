/*
 * Feeds a RecyclerView with one stacked list, in this order: a transparent top row, at most one
 * connected device, the remaining old-type devices, the new-type devices and the stored offline
 * devices. setDevices stores the connected devices and both online lists. refreshLists then
 * derives the connection flags and the connected IP, removes IP duplicates from the caller's
 * lists, caches each section's size and redraws. Offline devices arrive later through a
 * ConnectedDevHelper callback, whose filtering and second redraw are posted to the main looper.
 * getItemViewType and onBindViewHolder map positions to sections using only the cached counts, so
 * those counts must match the lists at every redraw.
 */
package com.zenrevo.common.conn.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.device.DeviceInfo2;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.midware.device.NetworkUtils2;
import com.zenrevo.utils.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * Positions run 0 for the header, then connectedCount rows, oldDeviceCount rows, newDeviceCount
 * rows and offlineDeviceCount rows; all index arithmetic in the view methods assumes this order.
 */
public class DeviceListAdapter extends RecyclerView.Adapter {

    private static final String TAG = DeviceListAdapter.class.getSimpleName();

    private Context context;
    private Handler handler;

    /**
     * Derived from null checks on the two connected-device fields; both can be true, but only one
     * connected row is shown and the new device takes it.
     */
    private boolean newConnected, oldConnected;
    private ZenrevoDevice newConnectedDevice;
    private com.zenrevo.remote.device.ZenrevoDevice oldConnectedDevice;
    private List<DeviceInfo2> offlineDevices;
    private List<ZenrevoDevice> newDevices;
    private List<com.zenrevo.remote.device.ZenrevoDevice> oldDevices;
    /**
     * IP of the connected device, taken from the new device when both are set; empty when nothing
     * is connected.
     */
    private String connectedIp;

    /**
     * View types returned by getItemViewType and switched on when creating and binding holders;
     * TYPE_TRANSPARENT is used only for position 0.
     */
    private final int TYPE_TRANSPARENT = 0;
    private final int TYPE_OLD_DEVICE = 1;
    private final int TYPE_NEW_DEVICE = 2;
    private final int TYPE_OFFLINE_DEVICE = 3;

    //countView
    private int newDeviceCount = 0, oldDeviceCount = 0, offlineDeviceCount = 0,
            connectedCount = 0;

    /**
     * Initialises the ConnectedDevHelper singleton with this context before loadOfflineDevices
     * calls loadAllDevices on it.
     */
    public DeviceListAdapter(Context context) {
        this.context = context;
        ConnectedDevHelper.getInstance().init(context);
    }

    /**
     * Keeps references to both lists, not copies: removeDuplicateDevices removes entries from them
     * and may rename entries of newList, so the caller's lists change too. Either connected device
     * or either list may be null.
     */
    public void setDevices(com.zenrevo.remote.device.ZenrevoDevice oldConnectedDevice,ZenrevoDevice newDevice,
                           List<com.zenrevo.remote.device.ZenrevoDevice> oldList,
                           List<ZenrevoDevice> newList) {
        Logger.log(TAG,"setDeviceList oldDeviceList: " + oldList + ", newDeviceList: " + newList);
        this.oldConnectedDevice = oldConnectedDevice;
        this.newConnectedDevice = newDevice;
        this.oldDevices = oldList;
        this.newDevices = newList;
        refreshLists();
    }


    /**
     * Order matters: the connection flags must be set before duplicates are removed, because both
     * the removal passes and the counts read them. The first redraw shows the online sections at
     * once, but until the asynchronous offline load returns, offlineDevices and offlineDeviceCount
     * still hold the previous load's values.
     */
    private void refreshLists() {
        updateConnectionState();
        removeDuplicateDevices();
        notifyDataSetChanged();
        loadOfflineDevices();
    }

    private void updateConnectionState() {
        oldConnected = oldConnectedDevice != null;
        newConnected = newConnectedDevice != null;
        // Stays at 1 even when both an old and a new device are connected, because the layout
        // reserves only position 1 for a connected row.
        connectedCount = (newConnected || oldConnected) ? 1 : 0;

        Log.d(TAG, "oldConnected -- " + oldConnected + ", newConnected -- " + newConnected);

        if (newConnected) {
            connectedIp = newConnectedDevice.getIp();
        } else if (oldConnected) {
            connectedIp = oldConnectedDevice.getIp();
        } else {
            connectedIp = "";
        }
    }

    /**
     * Compares devices by IP in three passes, then caches both list sizes for the position
     * arithmetic.
     */
    private void removeDuplicateDevices() {
        // Only while the Wi-Fi hotspot is on is the old device name copied onto the new entry.
        final boolean hotspotEnabled = NetworkUtils2.isWifiApEnabled(context);

        // 清理老版设备列表，共有三处来源进行比对处理
        if (oldDevices != null && !oldDevices.isEmpty()) {
            // 1. 老版和新版存在合并，需要清理
            Iterator<com.zenrevo.remote.device.ZenrevoDevice> itOld = oldDevices.iterator();
            // Removal goes through the iterator so the list can shrink while it is walked. An old
            // entry with an empty IP is never treated as a duplicate, and the inner break stops at
            // the first new device with the same IP.
            while(itOld.hasNext()){
                com.zenrevo.remote.device.ZenrevoDevice oldDevice = itOld.next();
                String oldDeviceIp = oldDevice.getIp();
                if (!TextUtils.isEmpty(oldDeviceIp)
                        && newDevices != null && !newDevices.isEmpty()) {
                    for (ZenrevoDevice newDevice : newDevices) {
                        if (TextUtils.equals(oldDeviceIp, newDevice.getIp())) {
                            Log.d(TAG, "Redundant device with ip: " + oldDeviceIp);
                            if (hotspotEnabled) {
                                //修复新版没有解析出设备名的问题
                                newDevice.setName(oldDevice.getName());
                            }
                            itOld.remove();
                            break;
                        }
                    }
                }
            }
        }

        // 2. 新版列表需要和当前连接的旧版设备、新版设备进行比对
        if (newDevices != null && !newDevices.isEmpty()) {
            Iterator<ZenrevoDevice> itNew = newDevices.iterator();
            // The newConnected and oldConnected checks come first, so a null connected device is
            // never dereferenced. Either break ends the whole pass, so at most one new-list entry
            // is removed even if several share a connected IP.
            while(itNew.hasNext()){
                String newDeviceIp = itNew.next().getIp();
                if (newConnected
                        && TextUtils.equals(newDeviceIp, newConnectedDevice.getIp())) {
                    Log.d(TAG, "New list remove newConnected, the ip is " + newDeviceIp);
                    itNew.remove();
                    break;
                }

                if (oldConnected
                        && TextUtils.equals(newDeviceIp, oldConnectedDevice.getIp())) {
                    Log.d(TAG, "New list remove oldConnected, the ip is " + newDeviceIp);
                    itNew.remove();
                    break;
                }
            }
        }

        // 3. 老版列表需要和当前连接的旧版设备、新版设备进行比对
        if (oldDevices != null && !oldDevices.isEmpty()) {
            Iterator<com.zenrevo.remote.device.ZenrevoDevice> itOld = oldDevices.iterator();
            // Unlike pass 2, continue keeps scanning, so every old entry whose IP equals either
            // connected device's IP is removed.
            while(itOld.hasNext()) {
                    String deviceIp = itOld.next().getIp();
                    if (oldConnected && TextUtils.equals(deviceIp, oldConnectedDevice.getIp())) {
                        Log.d(TAG, "Old list remove oldConnected, the ip is " + deviceIp);
                        itOld.remove();
                        continue;
                    }

                    if (newConnected && TextUtils.equals(deviceIp, newConnectedDevice.getIp())) {
                        Log.d(TAG, "Old list remove newConnected, the ip is " + deviceIp);
                        itOld.remove();
                        continue;
                    }

            }
        }

        // A null list counts as 0 rows, which getItemCount and getItemViewType rely on.
        if (newDevices != null) {
            newDeviceCount = newDevices.size();
            Log.d(TAG, "new list size -- " + newDeviceCount);
        } else {
            newDeviceCount = 0;
            Log.d(TAG, "mNewDeviceList is null");
        }

        if (oldDevices != null) {
            oldDeviceCount = oldDevices.size();
            Log.d(TAG, "old list size -- " + oldDeviceCount);
        } else {
            oldDeviceCount = 0;
            Log.d(TAG, "mOldDeviceList is null");
        }
    }

    /**
     * The offline list is filtered by IP against the connected IP and both online lists. The
     * filtering runs inside the posted Runnable, so it reads those fields as they stand at that
     * moment, after removeDuplicateDevices has already pruned them.
     */
    private void loadOfflineDevices() {
        ConnectedDevHelper.getInstance().loadAllDevices(new ConnectedDevHelper.LoadCallback() {
            @Override
            public void onLoaded(final List<DeviceInfo2> devices) {
                Log.d(TAG, "initOfflineDevices --> afterQuery");

                if (devices == null) {
                    Log.d(TAG, "result is null");
                } else {
                    for (int i = 0; i < devices.size(); i++) {
                        Log.d(TAG, "ip -- " + devices.get(i).getAddress() + ", protocol --- " + devices.get(i).getFlags());
                    }
                }

                // The field update and notifyDataSetChanged are posted to the main looper, so
                // adapter state changes on the thread that draws the list.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                // The callback's list itself becomes the field and is pruned in place.
                offlineDevices = devices;
                // 将当前设备从列表中去掉
                if (offlineDevices != null && !offlineDevices.isEmpty()) {
                    for (Iterator<DeviceInfo2> it = offlineDevices.iterator(); it.hasNext(); ) {
                        String offlineDeviceIp = it.next().getAddress();
                        // needRemove skips the later checks once an element is gone, so
                        // it.remove() is never called twice for one element; the iterator would
                        // reject a second call with IllegalStateException.
                        boolean needRemove = false;
                        // The emptiness check stops an unconnected state, where connectedIp is
                        // empty, from matching offline entries whose address is also empty.
                        if (!TextUtils.isEmpty(connectedIp)
                                && TextUtils.equals(connectedIp, offlineDeviceIp)) {
                            it.remove();
                            needRemove = true;
                            Log.d(TAG, "offline list remove connected device");
                        }

                        if (!needRemove
                                && newDevices != null
                                && !newDevices.isEmpty()) {

                            // 2. 和当前新版设备list进行比对，有的话则清除
                            for (Iterator<ZenrevoDevice> it2 = newDevices.iterator(); it2.hasNext(); ) {
                                ZenrevoDevice device = it2.next();
                                String onlineIp = device.getIp();
                                if (TextUtils.equals(offlineDeviceIp, onlineIp)) {
                                    it.remove();
                                    needRemove = true;
                                    Log.d(TAG, "offline list remove new device");
                                    break;
                                }
                            }
                        }

                        if (!needRemove
                                && oldDevices != null
                                && !oldDevices.isEmpty()) {
                            // 3. 和当前老版设备list进行比对，有的话则清除
                            for (Iterator<com.zenrevo.remote.device.ZenrevoDevice> it3 = oldDevices.iterator(); it3.hasNext(); ) {
                                com.zenrevo.remote.device.ZenrevoDevice device = it3.next();
                                String onlineIp = device.getIp();
                                if (TextUtils.equals(offlineDeviceIp, onlineIp)) {
                                    it.remove();
                                    Log.d(TAG, "offline list remove old device");
                                    break;
                                }
                            }
                        }
                    }

                    // The count is taken after pruning, so it equals the number of rows the
                    // offline section shows.
                    offlineDeviceCount = offlineDevices.size();
                    Log.d(TAG, "OfflineDeviceList size is " + offlineDeviceCount);
                } else {
                    offlineDeviceCount = 0;
                    Log.d(TAG, "OfflineDeviceList is Null");
                }

                notifyDataSetChanged();
            }
                });
            }
        });
    }

    /**
     * Creates one main-looper Handler on first use and reuses it for every later post.
     */
    private Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) { //top empty item
            return TYPE_TRANSPARENT;
        } else {

            // Example: a connected new device, 2 old, 3 new and 1 offline give connectedCount 1.
            // Positions 2-3 are old, 4-6 are new and 7 is offline. Position 1 lands in the offline
            // branch here and is corrected below.
            int type = position > connectedCount && position <= oldDeviceCount + connectedCount ? TYPE_OLD_DEVICE
                    : (position > oldDeviceCount + connectedCount && position <= oldDeviceCount + newDeviceCount + connectedCount ? TYPE_NEW_DEVICE
                    : TYPE_OFFLINE_DEVICE);

            // Position 1 is the connected row only when connectedCount is 1. With nothing
            // connected, neither branch fires and position 1 keeps the section type computed
            // above.
            if (position == 1) {
                if (newConnected) {
                    type = TYPE_NEW_DEVICE;
                } else if (oldConnected) {
                    type = TYPE_OLD_DEVICE;
                }
            }

            return type;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the transparent header, so even with all counts at 0 the list has one
        // row. In the example above: 3 + 2 + 1 + 1 + 1 = 8.
        return newDeviceCount + oldDeviceCount + offlineDeviceCount + connectedCount + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Old and new devices share the item_device_conn layout but get different holder classes,
        // and unknown types fall through to the new-device holder. The header holder is an
        // anonymous subclass because RecyclerView.ViewHolder is abstract.
        switch (viewType) {
            case TYPE_TRANSPARENT:
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_transparent, parent, false)) {};

            case TYPE_OFFLINE_DEVICE:
                return new OfflineDeviceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_offine, parent, false));

            case TYPE_OLD_DEVICE:
                return new OldDeviceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_conn, parent, false));

            case TYPE_NEW_DEVICE:
            default:
                return new NewDeviceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_conn, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, and TYPE_TRANSPARENT has no case, so the
        // header row binds nothing.
        switch (getItemViewType(position)) {
            case TYPE_NEW_DEVICE :
                NewDeviceViewHolder newHolder = (NewDeviceViewHolder) holder;
                // 此关系是在refresh
                ZenrevoDevice newDevice;
                // The new-list index subtracts the header, the connected row and the old section.
                // In the example, position 4 gives 4 - 2 - 1 - 1 = 0. Positions outside the list
                // pass null to bindDevice.
                if (position == 1 && newConnected) {
                    newDevice = newConnectedDevice;
                } else if (newDevices != null
                        && (position - oldDeviceCount - connectedCount - 1 >= 0
                        && (position - oldDeviceCount - connectedCount - 1 < newDevices.size()))) {
                    newDevice = newDevices.get(position - oldDeviceCount - connectedCount - 1);
                } else {
                    newDevice = null;
                }
                newHolder.bindDevice(newDevice);
                break;

            case TYPE_OLD_DEVICE:
                OldDeviceViewHolder oldHolder = (OldDeviceViewHolder) holder;
                // 此关系是在refresh
                com.zenrevo.remote.device.ZenrevoDevice oldDevice;
                // The old-list index subtracts only the header and the connected row, so in the
                // example position 2 maps to index 0.
                if (position == 1 && oldConnected) {
                    oldDevice = oldConnectedDevice;
                } else if (oldDevices != null
                        && (position - connectedCount - 1 >= 0
                        && (position - connectedCount - 1 < oldDevices.size()))) {
                    oldDevice = oldDevices.get(position - connectedCount - 1);
                } else {
                    oldDevice = null;
                }
                oldHolder.bindDevice(oldDevice);
                break;

            case TYPE_OFFLINE_DEVICE:
                OfflineDeviceViewHolder offlineHolder = (OfflineDeviceViewHolder) holder;
                DeviceInfo2 offlineDevice;
                // The offline index subtracts every earlier section: position 7 gives 7 - 3 - 2 -
                // 1 - 1 = 0. The upper bound is checked against the live list, while the offset
                // comes from the cached counts.
                if (offlineDevices != null
                        && (position - newDeviceCount - oldDeviceCount - connectedCount - 1 >= 0
                        && (position - newDeviceCount - oldDeviceCount - connectedCount - 1 < offlineDevices.size()))) {
                    offlineDevice = offlineDevices.get(position - newDeviceCount - oldDeviceCount
                            - connectedCount - 1);
                } else {
                    offlineDevice = null;
                }
                offlineHolder.bindDevice(offlineDevice);
                break;
        }
    }

}
