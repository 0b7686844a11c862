// Stand-in for Cling's device: UDN, details and services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

import java.util.List;

public abstract class Device {
    private final String udn;
    private final DeviceDetails details;
    private final List<Service> services;

    protected Device(String udn, DeviceDetails details, List<Service> services) {
        this.udn = udn;
        this.details = details;
        this.services = services;
    }

    public String getUdn() {
        return udn;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /**
     * Searches only this device's own services, any version matching; Cling also searches embedded
     * devices.
     */
    public Service findService(UDAServiceType type) {
        for (Service service : services) {
            if (service.getServiceType().startsWith("urn:schemas-upnp-org:service:" + type.getType() + ":")) {
                return service;
            }
        }
        return null;
    }
}
