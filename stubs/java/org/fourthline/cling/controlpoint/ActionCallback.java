// Stand-in for Cling's action callback: one SOAP call to a service's control URL.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public abstract class ActionCallback implements Runnable {
    private final Service service;
    private final String action;
    private final String arguments;

    protected ActionCallback(Service service, String action, String arguments) {
        this.service = service;
        this.action = action;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        String type = service.getServiceType();
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + type + "\">"
                + arguments + "</u:" + action + "></s:Body></s:Envelope>";
        try {
            HttpURLConnection connection = (HttpURLConnection) service.getControlURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The HTTP status alone decides the outcome and the reply is never read, unlike Cling,
            // which parses the SOAP response and any UPnP error.
            int code = connection.getResponseCode();
            if (code == 200) {
                success();
            } else {
                failure(action + " failed: HTTP " + code);
            }
        } catch (IOException e) {
            failure(action + " failed: " + e);
        }
    }

    public void success() {
    }

    public abstract void failure(String defaultMsg);

    protected static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
