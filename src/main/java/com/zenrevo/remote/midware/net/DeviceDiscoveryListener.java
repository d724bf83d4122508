/*
 * Cling registry listener that turns UPnP devices into ZenrevoDevice entries, which can take a
 * blocking request. It drops duplicates, forwards add and remove events to
 * ZenrevoDeviceStateManager, and fires a one-shot pending connect. The pending udn and listener
 * are volatile and are read and cleared together in checkPending.
 */
package com.zenrevo.remote.midware.net;

import android.util.Log;

import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.ZenrevoDeviceFactory;
import com.zenrevo.remote.device.event.DeviceEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Keeps the list of TVs found by UPnP discovery. Each new UPnP device is asked for its name on the
 * TV port; devices that answer are listed and reported as DeviceEvent 2, removed ones as 3.
 * A device whose udn was set with setPendingDeviceId is connected in the background when found,
 * unless the listener was cleared first.
 */
public class DeviceDiscoveryListener extends DefaultRegistryListener {
    private static final String TAG = DeviceDiscoveryListener.class.getSimpleName();

    /**
     * Told when the device asked for with setPendingDeviceId is found.
     */
    public interface Listener {
        void onPendingDeviceFound(ZenrevoDevice device);
    }

    /**
     * Default action armed by setPendingDeviceId; the cast requires the found device to be a
     * ZenrevoTv.
     */
    private static final Listener BACKGROUND_CONNECT = new Listener() {
        @Override
        public void onPendingDeviceFound(ZenrevoDevice device) {
            RemoteController.getInstance().connect((ZenrevoTv) device, true);
        }
    };

    /**
     * Copy-on-write, because Cling threads add and remove entries while find and getDevices
     * iterate.
     */
    private final List<ZenrevoDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * Cleared to null once the matching device fires.
     */
    private volatile String pendingDeviceId;
    /**
     * null means no pending action; setListener can replace or cancel the one armed here.
     */
    private volatile Listener listener;

    /**
     * Arms a background connect to the device with this udn, at once if it is already listed.
     */
    public void setPendingDeviceId(String udn) {
        // Both values are written before the scan, so checkPending sees a complete pair.
        pendingDeviceId = udn;
        // Always replaces any listener set earlier with setListener by the background connect.
        listener = BACKGROUND_CONNECT;
        // A device found before this call fires now; otherwise remoteDeviceAdded fires it on
        // arrival.
        for (ZenrevoDevice device : devices) {
            checkPending(device);
        }
    }

    /**
     * null cancels a pending connect.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<ZenrevoDevice> getDevices() {
        // Returns a snapshot copy; callers may change it without touching the listener's list.
        return new ArrayList<>(devices);
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
        Log.d(TAG, "remoteDeviceAdded:" + remoteDevice.getIdentity().getDescriptorURL());
        // Cheap check that skips the blocking create for a device that is already listed.
        if (find(remoteDevice) != null) {
            return;
        }
        // Blocking HTTP request; Cling calls listeners on its own executor threads.
        ZenrevoDevice device = ZenrevoDeviceFactory.create(remoteDevice);
        // create returns null for devices that do not answer. The second find skips a device
        // another thread listed while create was blocking.
        if (device == null || find(remoteDevice) != null) {
            return;
        }
        devices.add(device);
        ZenrevoDeviceStateManager.getInstance().onDiscoveryEvent(new DeviceEvent(2, device));
        // Runs after the add event, so state listeners learn of the device before a pending
        // connect starts.
        checkPending(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
        ZenrevoDevice device = find(remoteDevice);
        if (device != null) {
            devices.remove(device);
            // Only listed devices produce a removal event; unknown ones are ignored.
            ZenrevoDeviceStateManager.getInstance().onDiscoveryEvent(new DeviceEvent(3, device));
        }
    }

    /**
     * Linear scan matching the Cling RemoteDevice by equals; returns null when not listed.
     */
    private ZenrevoDevice find(RemoteDevice remoteDevice) {
        for (ZenrevoDevice device : devices) {
            if (remoteDevice.equals(device.getDevice())) {
                return device;
            }
        }
        return null;
    }

    private void checkPending(ZenrevoDevice device) {
        // Copies both volatiles to locals so the test and the call use one consistent pair.
        Listener current = listener;
        String udn = pendingDeviceId;
        if (current != null && udn != null && udn.equals(device.getUdn())) {
            // Clears the pending state before calling out, so later additions and scans do not
            // repeat the connect.
            pendingDeviceId = null;
            listener = null;
            current.onPendingDeviceFound(device);
        }
    }
}
