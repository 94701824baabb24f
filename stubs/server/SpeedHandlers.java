// The stub server's speed-test part: stands in for the server that the speed test downloads from and pings.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Arrays;

/** Speed test: /speed/download?bytes=N sends N bytes (at most 64 MB); latency is timed on /ping. */
class SpeedHandlers {
    static final long MAX = 64L << 20;

    static void register(HttpServer server) {
        server.createContext("/speed/download", ex -> {
            long bytes;
            try {
                bytes = Long.parseLong(StubServer.params(ex).getOrDefault("bytes", ""));
            } catch (NumberFormatException e) {
                StubServer.reply(ex, 400, "text/plain", "bytes must be a number");
                return;
            }
            if (bytes < 0 || bytes > MAX) {
                StubServer.reply(ex, 400, "text/plain", "bytes must be 0 to " + MAX);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, bytes == 0 ? -1 : bytes);
            byte[] block = new byte[64 << 10];
            Arrays.fill(block, (byte) 'x');
            try (OutputStream out = ex.getResponseBody()) {
                for (long left = bytes; left > 0; left -= block.length) {
                    out.write(block, 0, (int) Math.min(left, block.length));
                }
            }
        });
    }
}
