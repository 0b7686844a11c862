// Stand-in for Cling's control point: SSDP search and action calls, each on its own thread.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ControlPoint {
    private final Registry registry;
    private final DatagramSocket socket;
    private final InetSocketAddress target;

    public ControlPoint(Registry registry, DatagramSocket socket, InetSocketAddress target) {
        this.registry = registry;
        this.socket = socket;
        this.target = target;
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Drops the devices whose max-age ran out, then asks for media renderers.
     */
    public void search() {
        registry.removeExpired();
        byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + target.getHostString() + ":" + target.getPort()
                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        new Thread(() -> {
            try {
                socket.send(new DatagramPacket(request, request.length, target));
            } catch (IOException e) {
                // Closed by shutdown.
            }
        }).start();
    }

    public void execute(ActionCallback callback) {
        new Thread(callback).start();
    }
}
