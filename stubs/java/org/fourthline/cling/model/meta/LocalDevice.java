// Stand-in for Cling's local device (this app announces none).
package org.fourthline.cling.model.meta;

import java.util.List;

public class LocalDevice extends Device {

    public LocalDevice(String udn, DeviceDetails details, List<Service> services) {
        super(udn, details, services);
    }
}
