// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.registry;

import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.jupnp.model.meta.LocalDevice;

/**
 * The devices known to the UPnP service: jUPnP's registry, with its events handed to Cling
 * listeners.
 */
public class Registry {

    /**
     * Cling's Registry also looks devices up, with getDevices, getRemoteDevices and getDevice by
     * UDN. None of those lookups are offered here, so the devices that are known have to be
     * tracked through listener events instead.
     */
    private final org.jupnp.registry.Registry registry;
    private final Map<RegistryListener, org.jupnp.registry.RegistryListener> listeners = new HashMap<>();

    public Registry(org.jupnp.registry.Registry registry) {
        this.registry = registry;
    }

    public synchronized void addListener(RegistryListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        org.jupnp.registry.RegistryListener relay = new Relay(this, listener);
        listeners.put(listener, relay);
        registry.addListener(relay);
    }

    public synchronized void removeListener(RegistryListener listener) {
        org.jupnp.registry.RegistryListener relay = listeners.remove(listener);
        if (relay != null) {
            registry.removeListener(relay);
        }
    }

    public void shutdown() {
        registry.shutdown();
    }

    public void removeAllRemoteDevices() {
        registry.removeAllRemoteDevices();
    }

    public boolean removeDevice(RemoteDevice device) {
        return registry.removeDevice(device.getJupnpDevice());
    }

    /**
     * Hands jUPnP's registry events on to one Cling listener.
     */
    private static class Relay implements org.jupnp.registry.RegistryListener {
        private final Registry registry;
        private final RegistryListener listener;

        Relay(Registry registry, RegistryListener listener) {
            this.registry = registry;
            this.listener = listener;
        }

        @Override
        public void remoteDeviceDiscoveryStarted(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice device) {
            listener.remoteDeviceDiscoveryStarted(registry, new RemoteDevice(device));
        }

        @Override
        public void remoteDeviceDiscoveryFailed(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice device, Exception ex) {
            listener.remoteDeviceDiscoveryFailed(registry, new RemoteDevice(device), ex);
        }

        @Override
        public void remoteDeviceAdded(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice device) {
            listener.remoteDeviceAdded(registry, new RemoteDevice(device));
        }

        @Override
        public void remoteDeviceUpdated(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice device) {
            listener.remoteDeviceUpdated(registry, new RemoteDevice(device));
        }

        @Override
        public void remoteDeviceRemoved(org.jupnp.registry.Registry r, org.jupnp.model.meta.RemoteDevice device) {
            listener.remoteDeviceRemoved(registry, new RemoteDevice(device));
        }

        @Override
        public void localDeviceAdded(org.jupnp.registry.Registry r, LocalDevice device) {
            listener.localDeviceAdded(registry, new org.fourthline.cling.model.meta.LocalDevice(device));
        }

        @Override
        public void localDeviceRemoved(org.jupnp.registry.Registry r, LocalDevice device) {
            listener.localDeviceRemoved(registry, new org.fourthline.cling.model.meta.LocalDevice(device));
        }

        @Override
        public void beforeShutdown(org.jupnp.registry.Registry r) {
            listener.beforeShutdown(registry);
        }

        @Override
        public void afterShutdown() {
            listener.afterShutdown();
        }
    }
}
