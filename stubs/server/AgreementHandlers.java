// The stub server's agreement part: the agreement list, whose URLs point at small pages this server serves.
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

class AgreementHandlers {
    private static final String[][] AGREEMENTS = {
            {"1", "privacy"}, {"2", "user"}, {"7", "sdk_list"}, {"8", "detailed_list"}};

    static void register(HttpServer server) {
        server.createContext("/app/agreement/list", ex -> {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/pages/";
            StringBuilder data = new StringBuilder();
            for (String[] a : AGREEMENTS) {
                if (data.length() > 0) data.append(',');
                data.append("{\"protocolType\":").append(a[0])
                        .append(",\"protocolUrl\":").append(StubServer.str(base + a[1] + ".html")).append('}');
            }
            StubServer.json(ex, "{\"code\":200,\"msg\":\"ok\",\"data\":[" + data + "]}");
        });
        server.createContext("/pages/", ex -> {
            Path page = StubServer.dataDir.resolve("pages").resolve(Path.of(ex.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(page)) {
                StubServer.reply(ex, 200, "text/html", Files.readString(page));
            } else {
                StubServer.reply(ex, 404, "text/html", "<html><head><title>404</title></head></html>");
            }
        });
    }
}
