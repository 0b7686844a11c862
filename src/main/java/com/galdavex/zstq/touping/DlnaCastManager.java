/*
 * Construction starts the UPnP service, makes this object the DeviceScanner's listener and posts
 * the first step to the main looper. search sends a search and schedules its own window end, which
 * calls search again, so the loop keeps running until destroy removes the pending callback.
 * Registry callbacks append to and remove from the device list, and selectDevice turns a list
 * position into the device that castVideo then uses. castVideo chains SetAVTransportURI and Play
 * on the control point.
 */
package com.galdavex.zstq.touping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the UPnP control point, searches for renderers in 3 s windows, keeps the devices in the
 * order they were reported and casts a video to the selected one. The listener hears of each
 * device added and removed, of a window that ends with none (once until some are found again), and
 * of a UPnP stack that cannot start.
 */
public class DlnaCastManager implements DeviceScanner.DeviceAddListener {

    /**
     * Milliseconds between one search and the next check of the list.
     */
    private static final long SEARCH_WINDOW = 3000;

    /**
     * Main-looper handler, so the first step and every window end run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so reads by position see a whole list even while adds and removes arrive.
     * Order is arrival order.
     */
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private UpnpServiceImpl upnpService;
    private OnDeviceDiscoveryListener listener;
    /**
     * Set by selectDevice; null when the position was past the end.
     */
    private Device selectedDevice;
    /**
     * Set when an empty window has been reported and cleared by a window that ends with devices.
     * For example, windows ending empty, empty, one device, empty report at the first and fourth
     * only.
     */
    private boolean noneReported;

    public DlnaCastManager(Context context) {
        // When the service constructor throws, upnpService stays null and the posted step reports
        // onServiceBindFailed instead of searching.
        try {
            upnpService = new UpnpServiceImpl();
            // The scanner is not kept; this object is passed as its DeviceAddListener, whose two
            // methods are overridden below.
            new DeviceScanner(upnpService.getControlPoint(), this);
        } catch (Exception e) {
            Log.e("DlnaCastManager", "UPnP stack did not start", e);
        }
        // Posted, so that the listener set right after construction hears everything.
        handler.post(() -> {
            if (upnpService == null) {
                listener.onServiceBindFailed();
            } else {
                search();
            }
        });
    }

    private void search() {
        upnpService.getControlPoint().search();
        // Each window end inspects the list and then starts the next search, every 3 s until
        // destroy.
        handler.postDelayed(() -> {
            if (!devices.isEmpty()) {
                noneReported = false;
            } else if (!noneReported) {
                noneReported = true;
                listener.onNoDevicesFound();
            }
            search();
        }, SEARCH_WINDOW);
    }

    /**
     * Must be set before the main looper runs the posted first step, since every path calls the
     * listener without a null check.
     */
    public void setOnDeviceDiscoveryListener(OnDeviceDiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
        // Appended without a duplicate check; positions follow this order.
        devices.add(remoteDevice);
        listener.onDeviceAdded(remoteDevice);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
        // remove drops the first equal entry, and the listener is told even when the device was
        // not in the list.
        devices.remove(remoteDevice);
        listener.onDeviceRemoved(remoteDevice);
    }

    public void selectDevice(int position) {
        // A position past the end clears the selection, which castVideo treats as nothing
        // selected; a negative position throws from get.
        selectedDevice = position < devices.size() ? devices.get(position) : null;
    }

    /**
     * Sets the URL on the selected device's AVTransport service, then plays it.
     */
    public void castVideo(String url, String title) {
        // Only a device that offers AVTransport can receive a cast; a null from findService stops
        // here.
        Service service = selectedDevice == null ? null : selectedDevice.findService(new UDAServiceType("AVTransport"));
        if (service == null) {
            Log.e("DlnaCastManager", "no device with AVTransport selected");
            return;
        }
        // The title goes in as-is, so it must be valid XML text.
        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>"
                + title + "</dc:title><upnp:class>object.item.videoItem</upnp:class></item></DIDL-Lite>";
        // Play is sent only after SetAVTransportURI succeeds, since the renderer needs the URI
        // before it can play.
        upnpService.getControlPoint().execute(new SetAVTransportURI(service, url, metadata) {
            @Override
            public void success() {
                // Only a Play failure is logged; its success is not handled.
                upnpService.getControlPoint().execute(new Play(service) {
                    @Override
                    public void failure(String defaultMsg) {
                        Log.e("DlnaCastManager", defaultMsg);
                    }
                });
            }

            @Override
            public void failure(String defaultMsg) {
                Log.e("DlnaCastManager", defaultMsg);
            }
        });
    }

    public void destroy() {
        // Drops the pending window end, which stops the search loop, and the first step if it has
        // not run yet.
        handler.removeCallbacksAndMessages(null);
        if (upnpService != null) {
            // The service is absent when the UPnP stack failed to start.
            upnpService.shutdown();
        }
    }

    /**
     * onNoDevicesFound and onServiceBindFailed run on the main thread; add and remove run on
     * whichever thread calls the overrides.
     */
    public interface OnDeviceDiscoveryListener {
        void onDeviceAdded(Device device);

        void onDeviceRemoved(Device device);

        void onNoDevicesFound();

        void onServiceBindFailed();
    }
}
