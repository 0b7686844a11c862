// Stand-in for Cling's device details.
package org.fourthline.cling.model.meta;

/**
 * Unlike Cling's, holds only a friendly name.
 */
public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
