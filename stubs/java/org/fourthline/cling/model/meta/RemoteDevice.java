// Stand-in for Cling's remote device, read from its description XML.
package org.fourthline.cling.model.meta;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteDevice extends Device {
    private static final Pattern SERVICE = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL);
    private final int maxAge;

    public RemoteDevice(String udn, DeviceDetails details, List<Service> services, int maxAge) {
        super(udn, details, services);
        this.maxAge = maxAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Fetches the description at location: friendly name, UDN and each service's type and control
     * URL (relative to location).
     */
    public static RemoteDevice describe(URL location, int maxAge) throws IOException {
        String xml;
        try (InputStream in = location.openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Service> services = new ArrayList<>();
        // Scanning the whole description puts embedded devices' services on this device, where
        // Cling keeps them on the embedded devices.
        Matcher service = SERVICE.matcher(xml);
        while (service.find()) {
            services.add(new Service(tag(service.group(1), "serviceType"), new URL(location, tag(service.group(1), "controlURL"))));
        }
        return new RemoteDevice(tag(xml, "UDN"), new DeviceDetails(tag(xml, "friendlyName")), services, maxAge);
    }

    private static String tag(String xml, String name) throws IOException {
        Matcher matcher = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(xml);
        if (!matcher.find()) {
            throw new IOException("no " + name + " in the device description");
        }
        return matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
