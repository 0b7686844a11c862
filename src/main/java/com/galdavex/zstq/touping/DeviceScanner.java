/*
 * Listens to the UPnP registry of a Cling control point and passes remote device arrivals and
 * removals on to one caller-supplied callback. Creating the scanner is enough to start listening,
 * because the constructor registers it with the registry. Other registry events, including local
 * devices and shutdown, are ignored, and failed discoveries are only printed.
 */
package com.galdavex.zstq.touping;

import android.util.Log;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * 扫描设备类
 */

public class DeviceScanner implements RegistryListener {

    /**
     * Set once in the constructor and never checked for null, so a null listener throws when a
     * device is added or removed.
     */
    private DeviceAddListener deviceAddListener;


    public DeviceScanner(ControlPoint controlPoint,DeviceAddListener deviceAddListener) {
        this.deviceAddListener = deviceAddListener;
        Log.e("设备","初始化");
        // Registering after the field is assigned means any callback that arrives sees the
        // listener already set.
        controlPoint.getRegistry().addListener(this);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice remoteDevice, Exception e) {
        // Failures are printed only and never reach the callback.
        System.out.println("搜索设备错误: " + e.toString());
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
        System.out.println("添加设备: " + remoteDevice.getDetails().getFriendlyName());
        // 添加建回调
        deviceAddListener.remoteDeviceAdded(registry,remoteDevice);
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
        System.out.println("移除设备: " + remoteDevice.getDetails().getFriendlyName());
        // 移除键回调
        deviceAddListener.remoteDeviceRemoved(registry,remoteDevice);

    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice localDevice) {

    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice localDevice) {

    }

    @Override
    public void beforeShutdown(Registry registry) {

    }

    @Override
    public void afterShutdown() {

    }

    /**
     * 设备增加移除回调接口
     */
   public interface DeviceAddListener {
        /**
         * Receives each remote device the registry reports as added, together with that registry.
         */
        void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice);
        void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice);
    }
}
