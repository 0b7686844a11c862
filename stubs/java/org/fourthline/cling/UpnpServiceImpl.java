// Stand-in for Cling's UPnP stack (not served by any registry here): a control point that searches
// over SSDP (M-SEARCH over UDP), reads each answer's LOCATION and the device description behind it,
// and keeps the devices in a registry. The search address is the system property
// cling.search.address (host:port); every run and test here sets it to 127.0.0.1.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpnpServiceImpl {
    private final Registry registry = new Registry();
    private final DatagramSocket socket;
    private final ControlPoint controlPoint;

    /**
     * Opens the UDP socket and starts listening; throws when the search address is not host:port or
     * the socket cannot be opened.
     */
    public UpnpServiceImpl() throws IOException {
        String[] address = System.getProperty("cling.search.address", "239.255.255.250:1900").split(":");
        InetSocketAddress target = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
        socket = new DatagramSocket();
        controlPoint = new ControlPoint(registry, socket, target);
        Thread receiver = new Thread(this::receive, "ssdp");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Map<String, String> headers = new HashMap<>();
                for (String line : new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
                    }
                }
                String usn = headers.get("USN"), location = headers.get("LOCATION");
                String cache = headers.getOrDefault("CACHE-CONTROL", "max-age=1800");
                int maxAge = Integer.parseInt(cache.substring(cache.indexOf('=') + 1).trim());
                if (usn != null && location != null && !registry.refresh(usn.split("::")[0], maxAge)) {
                    registry.add(RemoteDevice.describe(new URL(location), maxAge));
                }
            } catch (IOException | RuntimeException e) {
                // A closed socket ends the loop; an answer that cannot be read is passed over.
            }
        }
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void shutdown() {
        registry.shutdown();
        socket.close();
    }
}
