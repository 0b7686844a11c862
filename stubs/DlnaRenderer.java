// Stand-in for DLNA renderers (devices, not available here), all on 127.0.0.1.
// Start: java stubs/DlnaRenderer.java [ssdp port, 1900] [max-age seconds, 1800] [name ...]
// Answers each M-SEARCH for media renderers with one answer per named renderer, serves each one's
// description, and prints every SetAVTransportURI (with its URI) and Play that a renderer receives.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaRenderer {
    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1900;
        int maxAge = args.length > 1 ? Integer.parseInt(args[1]) : 1800;
        List<String> names = args.length > 2 ? Arrays.asList(args).subList(2, args.length) : List.of("客厅电视");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i), udn = udn(name), base = "/r" + i + "/";
            http.createContext(base + "description.xml", exchange -> reply(exchange, "<?xml version=\"1.0\"?>"
                    + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + name
                    + "</friendlyName><UDN>" + udn + "</UDN><serviceList><service><serviceType>" + AV_TRANSPORT
                    + "</serviceType><controlURL>control</controlURL></service></serviceList></device></root>"));
            http.createContext(base + "control", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String action = exchange.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
                Matcher uri = Pattern.compile("<CurrentURI>(.*?)</CurrentURI>").matcher(body);
                System.out.println(name + " " + action + (uri.find() ? " " + uri.group(1).replace("&amp;", "&") : ""));
                reply(exchange, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:"
                        + action + "Response xmlns:u=\"" + AV_TRANSPORT + "\"/></s:Body></s:Envelope>");
            });
        }
        http.start();
        DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        System.out.println("renderers " + names + " answering on 127.0.0.1:" + port);
        byte[] buffer = new byte[4096];
        // Only answers searches: unlike a UPnP device, which multicasts NOTIFY ssdp:alive and
        // announces ssdp:byebye before leaving, a stopped renderer here is noticed only when its
        // max-age runs out.
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            ssdp.receive(packet);
            String request = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
            if (!request.startsWith("M-SEARCH") || !request.matches("(?s).*ST: *(ssdp:all|upnp:rootdevice|urn:schemas-upnp-org:device:MediaRenderer:1).*")) {
                continue;
            }
            for (int i = 0; i < names.size(); i++) {
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=" + maxAge + "\r\nEXT:\r\nLOCATION: http://127.0.0.1:"
                        + http.getAddress().getPort() + "/r" + i + "/description.xml\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: "
                        + udn(names.get(i)) + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            }
        }
    }

    static String udn(String name) {
        return "uuid:" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(com.sun.net.httpserver.HttpExchange exchange, String xml) throws java.io.IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
