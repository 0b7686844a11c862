// Stand-in for the app's server (not available here): a small working replacement on 127.0.0.1.
// Start: java stubs/AppServer.java [port, 8090] [data file, stubs/server-data.properties]
// Guest login issues tokens; every other call needs a known token in the "token" header. User info
// is never VIP. System info, groupings and the newest version come from the data file. Each call is
// printed, as "<path> <token> ...".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class AppServer {
    static final Properties data = new Properties();
    static final Map<String, Integer> incentives = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        try (FileReader in = new FileReader(args.length > 1 ? args[1] : "stubs/server-data.properties", StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        String reply;
        if (path.equals("/user/login")) {
            token = UUID.randomUUID().toString();
            incentives.put(token, 0);
            reply = ok("{\"token\":" + q(token) + "}");
        } else if (token == null || !incentives.containsKey(token)) {
            reply = "{\"code\":401,\"msg\":\"请先登录\"}";
        } else if (path.equals("/user/info")) {
            reply = ok("{\"vip\":false}");
        } else if (path.equals("/video/homePage")) {
            reply = ok("{\"list\":[]}");
        } else if (path.equals("/system/info")) {
            StringBuilder ad = new StringBuilder("{\"appId\":" + q(data.getProperty("appId")) + ",\"kuaiAppId\":" + q(data.getProperty("kuaiAppId")));
            String[] names = {"rewardedVideoAd", "splashAd", "interstitialAd", "feedAd", "bannerAd"};
            String[] types = {"1", "2", "4", "5", "7"};
            for (int i = 0; i < names.length; i++) {
                ad.append(",\"").append(names[i]).append("\":").append(q(data.getProperty("ad." + types[i])));
            }
            reply = ok("{\"ad\":" + ad + "}}");
        } else if (path.equals("/ad/grouping")) {
            reply = ok("{\"grouping\":" + q(data.getProperty("grouping." + query.get("adType"))) + "}");
        } else if (path.equals("/system/version")) {
            int newest = Integer.parseInt(data.getProperty("version.code"));
            reply = ok(Integer.parseInt(query.getOrDefault("versionCode", "0")) >= newest ? "null"
                    : "{\"versionCode\":" + newest + ",\"content\":" + q(data.getProperty("version.content"))
                    + ",\"url\":" + q(data.getProperty("version.url")) + "}");
        } else if (path.equals("/ad/incentive")) {
            int count = incentives.merge(token, 1, Integer::sum);
            reply = ok("{\"count\":" + count + "}");
            path += " count=" + count;
        } else {
            reply = "{\"code\":404,\"msg\":\"未知接口\"}";
        }
        System.out.println(path + " " + token + (raw == null ? "" : " " + raw));
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String q(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
