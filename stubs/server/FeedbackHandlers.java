// The stub server's feedback (/app/feedback, a form with content): each text it receives is appended,
// as one JSON string a line, to feedback.txt in the server's output folder; it answers with the count kept.
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

class FeedbackHandlers {
    static void register(HttpServer server, Path outDir) {
        Path file = outDir.resolve("feedback.txt");
        server.createContext("/app/feedback", ex -> {
            String line = StubServer.str(StubServer.params(ex).getOrDefault("content", "")) + "\n";
            synchronized (FeedbackHandlers.class) {
                Files.write(file, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                StubServer.json(ex, "{\"code\":200,\"msg\":\"ok\",\"data\":" + Files.readAllLines(file).size() + "}");
            }
        });
    }
}
