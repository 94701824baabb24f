// The plate backend (/plate/): token, config, fingerprint, cert, device, oaid, post and the event
// uploads. It keeps every request it gets; GET /plate/requests lists them (path and params).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PlateHandlers {
    private static final List<String> kept = new ArrayList<>();

    public static void register(HttpServer server) {
        server.createContext("/plate/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/plate/".length());
            if (path.equals("requests")) {
                synchronized (kept) {
                    StubServer.json(ex, "[" + String.join(",", kept) + "]");
                }
                return;
            }
            Map<String, String> p = StubServer.params(ex);
            StringBuilder entry = new StringBuilder("{\"path\":" + StubServer.str(path) + ",\"params\":{");
            for (Map.Entry<String, String> e : p.entrySet()) {
                entry.append(entry.charAt(entry.length() - 1) == '{' ? "" : ",")
                        .append(StubServer.str(e.getKey())).append(':').append(StubServer.str(e.getValue()));
            }
            synchronized (kept) {
                kept.add(entry.append("}}").toString());
            }
            answer(ex, path, p);
        });
    }

    private static void answer(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        Properties data = new Properties();
        data.load(new StringReader(StubServer.readData("plate.properties")));
        String channel = p.getOrDefault("app_channel", "");
        switch (path) {
            case "token/get":
                ok(ex, StubServer.str(token(p)));
                break;
            case "config/get": {
                boolean off = list(data, "off_channels").contains(channel);
                StringBuilder plates = new StringBuilder();
                for (String name : data.stringPropertyNames()) {
                    if (name.startsWith("placement.")) {
                        plates.append(plates.length() == 0 ? "" : ",").append("{\"pid\":")
                                .append(StubServer.str(name.substring("placement.".length())))
                                .append(",\"luckId\":").append(StubServer.str(data.getProperty(name))).append('}');
                    }
                }
                ok(ex, "{\"marker\":" + list(data, "marked_channels").contains(channel)
                        + ",\"total_onoff\":" + (off ? 0 : data.getProperty("total_onoff"))
                        + ",\"inside_onoff\":" + (off ? 0 : data.getProperty("inside_onoff"))
                        + ",\"union_site\":" + StubServer.str(data.getProperty("union_site"))
                        + ",\"plates\":[" + plates + "]}");
                break;
            }
            case "fingerprint/get":
                ok(ex, "{\"fingerprint\":" + StubServer.str("fp" + hash(p.get("brand") + "|" + p.get("model") + "|"
                        + p.get("android_id") + "|" + p.get("oaid"))) + "}");
                break;
            case "cert/get": {
                String cert = data.getProperty("cert." + p.get("reqAppSource"));
                ok(ex, cert == null ? "null" : "{\"certData\":" + StubServer.str(cert) + "}");
                break;
            }
            case "base/post":
                // Only the token issued to this app source and device is accepted.
                if (!token(p).equals(ex.getRequestHeaders().getFirst("token"))) {
                    StubServer.json(ex, "{\"code\":401,\"msg\":\"bad token\",\"data\":null}");
                } else {
                    ok(ex, "{\"black\":" + list(data, "black_models").contains(p.get("model")) + "}");
                }
                break;
            case "base/device":
            case "base/oaid":
            case "event/upload":
            case "track/upload":
                ok(ex, "null");
                break;
            default:
                StubServer.reply(ex, 404, "application/json", "{\"code\":404,\"msg\":\"no such path\",\"data\":null}");
        }
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        StubServer.json(ex, "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    private static List<String> list(Properties data, String name) {
        return Arrays.asList(data.getProperty(name, "").split(","));
    }

    /** The token of an app source and device. */
    private static String token(Map<String, String> p) {
        return "tk" + hash(p.get("app_source") + "|" + p.get("android_id"));
    }

    private static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
