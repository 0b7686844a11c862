// Stand-in for Cling's service of a device: its type and control URL.
package org.fourthline.cling.model.meta;

import java.net.URL;

public class Service {
    private final String serviceType;
    private final URL controlURL;

    public Service(String serviceType, URL controlURL) {
        this.serviceType = serviceType;
        this.controlURL = controlURL;
    }

    public String getServiceType() {
        return serviceType;
    }

    public URL getControlURL() {
        return controlURL;
    }
}
