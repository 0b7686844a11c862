// Stand-in for Cling's registry: the remote devices found, by UDN, each kept until its max-age runs
// out without a new answer; listeners hear of each addition and removal (with the same Device).
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, RemoteDevice> devices = new LinkedHashMap<>();
    private final Map<RemoteDevice, Long> expiries = new LinkedHashMap<>();
    private boolean shutdown;

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    /**
     * A new answer from a known device keeps it for another max-age; false for an unknown one.
     */
    public synchronized boolean refresh(String udn, int maxAge) {
        RemoteDevice device = devices.get(udn);
        if (device != null) {
            expiries.put(device, System.currentTimeMillis() + maxAge * 1000L);
        }
        return device != null;
    }

    public void add(RemoteDevice device) {
        synchronized (this) {
            if (shutdown || devices.putIfAbsent(device.getUdn(), device) != null) {
                return;
            }
            expiries.put(device, System.currentTimeMillis() + device.getMaxAge() * 1000L);
        }
        listeners.forEach(listener -> listener.remoteDeviceAdded(this, device));
    }

    public void removeExpired() {
        List<RemoteDevice> gone = new ArrayList<>();
        synchronized (this) {
            expiries.forEach((device, expiry) -> {
                if (expiry < System.currentTimeMillis()) {
                    gone.add(device);
                }
            });
            gone.forEach(device -> {
                expiries.remove(device);
                devices.remove(device.getUdn());
            });
        }
        gone.forEach(device -> listeners.forEach(listener -> listener.remoteDeviceRemoved(this, device)));
    }

    public void shutdown() {
        listeners.forEach(listener -> listener.beforeShutdown(this));
        synchronized (this) {
            shutdown = true;
        }
        listeners.forEach(RegistryListener::afterShutdown);
    }
}
