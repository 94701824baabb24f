// The stub server's update config (/app/config/get, a JSON UpdateBean): the version entry of the request's
// app and channel from data/update.tsv (appSource, channel, versionId, mustUpdate, download path, notes);
// an unknown app, channel or config key gets code 404 and no data.
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UpdateHandlers {
    static void register(HttpServer server) {
        server.createContext("/app/config/get", ex -> {
            String body = new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if ("version_message_info".equals(field(body, "configKey"))) {
                for (String line : StubServer.readData("update.tsv").split("\n")) {
                    String[] c = line.split("\t");
                    if (c.length == 6 && c[0].equals(field(body, "appSource")) && c[1].equals(field(body, "channelName"))) {
                        String value = "{\"versionId\":" + StubServer.str(c[2]) + ",\"mustUpdate\":" + c[3]
                                + ",\"downloadUrl\":" + StubServer.str(host + c[4]) + ",\"versionBody\":" + StubServer.str(c[5]) + "}";
                        StubServer.json(ex, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"configValue\":" + StubServer.str(value) + ",\"status\":1}}");
                        return;
                    }
                }
            }
            StubServer.json(ex, "{\"code\":404,\"msg\":\"no config\",\"data\":null}");
        });
    }

    /** A string field of the flat JSON body, or "". */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
