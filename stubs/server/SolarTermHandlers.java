// The stub server's solar terms: issues appkeys (/key/account), and answers the list of a year's 24 terms
// (/jieqi/query) and one term's detail (/jieqi/detail), both checked against the issued appkey. The dates
// are computed from the sun's apparent longitude (285 deg for 小寒, then 15 deg steps); names and texts
// come from data/jieqi.tsv (one term a line, in calendar order: name, jianjie, youlai, xisu).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class SolarTermHandlers {
    static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    static final SecureRandom RANDOM = new SecureRandom();

    public static void register(HttpServer server) {
        server.createContext("/key/account", ex -> {
            Map<String, String> p = StubServer.params(ex);
            if (p.getOrDefault("account", "").isEmpty() || p.getOrDefault("secret", "").isEmpty()) {
                StubServer.json(ex, "{\"status\":201,\"msg\":\"account or secret missing\"}");
                return;
            }
            String nonce = String.format("%016x", RANDOM.nextLong());
            StubServer.json(ex, "{\"status\":0,\"msg\":\"ok\",\"appkey\":" + StubServer.str(nonce + sign(nonce)) + "}");
        });
        server.createContext("/jieqi/query", ex -> {
            Map<String, String> p = StubServer.params(ex);
            Integer year = year(ex, p);
            if (year == null) return;
            String[][] terms = terms();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(CHINA);
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < 24; i++) {
                list.append(i == 0 ? "" : ",").append("{\"jieqiid\":").append(i + 1).append(",\"name\":")
                        .append(StubServer.str(terms[i][0])).append(",\"time\":")
                        .append(StubServer.str(f.format(termTime(year, i)))).append('}');
            }
            ok(ex, "{\"year\":\"" + year + "\",\"list\":[" + list + "]}");
        });
        server.createContext("/jieqi/detail", ex -> {
            Map<String, String> p = StubServer.params(ex);
            Integer year = year(ex, p);
            if (year == null) return;
            int id;
            try {
                id = Integer.parseInt(p.getOrDefault("jieqiid", ""));
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (id < 1 || id > 24) {
                StubServer.json(ex, "{\"status\":203,\"msg\":\"jieqiid not found\",\"result\":null}");
                return;
            }
            String[] t = terms()[id - 1];
            String date = DateTimeFormatter.ofPattern("MM.dd").withZone(CHINA).format(termTime(year, id - 1));
            ok(ex, "{\"jieqiid\":" + id + ",\"name\":" + StubServer.str(t[0]) + ",\"date\":\"" + date
                    + "\",\"jianjie\":" + StubServer.str(t[1]) + ",\"youlai\":" + StubServer.str(t[2])
                    + ",\"xisu\":" + StubServer.str(t[3]) + "}");
        });
    }

    /** Checks the appkey and returns the requested or current year; null when it has replied an error. */
    static Integer year(HttpExchange ex, Map<String, String> p) throws IOException {
        String key = p.getOrDefault("appkey", "");
        if (key.length() != 32 || !sign(key.substring(0, 16)).equals(key.substring(16))) {
            StubServer.json(ex, "{\"status\":101,\"msg\":\"appkey invalid\",\"result\":null}");
            return null;
        }
        try {
            return p.containsKey("year") ? Integer.parseInt(p.get("year")) : LocalDate.now(CHINA).getYear();
        } catch (NumberFormatException e) {
            StubServer.json(ex, "{\"status\":202,\"msg\":\"year invalid\",\"result\":null}");
            return null;
        }
    }

    static void ok(HttpExchange ex, String result) throws IOException {
        StubServer.json(ex, "{\"status\":0,\"msg\":\"ok\",\"result\":" + result + "}");
    }

    /** An issued appkey is a random nonce followed by this signature of it. */
    static String sign(String nonce) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("stub-jieqi:" + nonce).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String[][] terms() throws IOException {
        String[] lines = StubServer.readData("jieqi.tsv").trim().split("\n");
        String[][] terms = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) terms[i] = lines[i].split("\t");
        return terms;
    }

    /** The sun's apparent ecliptic longitude in degrees at Julian day jd (low-precision formula). */
    static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double m = Math.toRadians(357.52911 + 35999.05029 * t);
        double c = (1.914602 - 0.004817 * t) * Math.sin(m) + 0.019993 * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        return 280.46646 + 36000.76983 * t + c - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
    }

    /** When the sun reaches term i of the year (i = 0 is 小寒 at 285 deg). */
    static Instant termTime(int year, int i) {
        double target = (285 + 15 * i) % 360;
        double jd = LocalDate.of(year, 1, 6).atStartOfDay(ZoneOffset.UTC).toEpochSecond() / 86400.0 + 2440587.5 + 15.2 * i;
        for (int k = 0; k < 6; k++) {
            double diff = ((target - sunLongitude(jd)) % 360 + 540) % 360 - 180;
            jd += diff * 365.2422 / 360;
        }
        return Instant.ofEpochMilli(Math.round((jd - 2440587.5) * 86400000));
    }
}
