// Stand-in for the game's play-time server (not rebuilt here); see the class comment and README.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's play-time server, which is not rebuilt here: a JDK-only HTTP server on
 * 127.0.0.1 that answers the guard's checkAlive and play-time reports from what they carry.
 * Run it as: java stubs/server/PlayTimeServer.java PORT ALLOWANCE_SECONDS BAN_SECONDS
 *
 * No user token gives code 401. A player of type 1 (adult) gets no limit. For others the last
 * reported play time is kept per uid, and with a quarter of the allowance as Q: more than 2Q left
 * plays on; up to 2Q left sends a countdown item that floats when Q is left; up to Q left sends
 * tips now (a float tip, and a dialog tip too in the last Q/2); nothing left bans for the ban's
 * seconds, after which the allowance starts again. A GET shows the rules that the tips link to.
 */
public class PlayTimeServer {
    public static final int ADULT = 1;

    public final AtomicInteger requests = new AtomicInteger();
    public volatile String lastRequest;
    private final Map<String, Integer> playTimes = new ConcurrentHashMap<>();
    private final Map<String, Long> banEnds = new ConcurrentHashMap<>();
    private final int allowance;
    private final int ban;
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        PlayTimeServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        System.out.println("play-time server on http://127.0.0.1:" + server.port());
    }

    public static PlayTimeServer start(int port, int allowance, int ban) throws IOException {
        return new PlayTimeServer(port, allowance, ban);
    }

    private PlayTimeServer(int port, int allowance, int ban) throws IOException {
        this.allowance = allowance;
        this.ban = ban;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Integer playTime(String uid) {
        return playTimes.get(uid);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = "Play-time rules: " + allowance + " s of play, then " + ban + " s of rest.";
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastRequest = body;
            requests.incrementAndGet();
            answer = answer(body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String body) {
        String token = field(body, "user_token");
        if (token == null || token.isEmpty()) {
            return "{\"code\":401,\"msg\":\"no user token\"}";
        }
        if (String.valueOf(ADULT).equals(field(body, "type"))) {
            return result(1, "[]", "[]");
        }
        String uid = field(body, "uid");
        long now = System.currentTimeMillis();
        Long banEnd = banEnds.get(uid);
        if (banEnd != null && now < banEnd) {
            return banned((int) ((banEnd - now + 999) / 1000));
        }
        if (banEnd != null) {
            banEnds.remove(uid);
        }
        int played = Integer.parseInt(field(body, "play_time"));
        playTimes.put(uid, played);
        int left = allowance - played;
        int quarter = allowance / 4;
        if (left <= 0) {
            banEnds.put(uid, now + ban * 1000L);
            return banned(ban);
        }
        String floatTip = tip(2, 2, "Play time left: <b>" + left + " s</b>", 0, true);
        if (left <= quarter / 2) {
            return result(4, "[" + floatTip + "," + tip(1, 1, "Time to rest in <b>" + left + " s</b>", 0, false) + "]", "[]");
        }
        if (left <= quarter) {
            return result(4, "[" + floatTip + "]", "[]");
        }
        if (left <= 2 * quarter) {
            return result(3, "[]", "[" + tip(2, 2, "Play time left: <b>" + quarter + " s</b>", left - quarter, true) + "]");
        }
        return result(2, "[]", "[]");
    }

    private String banned(int seconds) {
        return result(5, "[" + tip(1, 1, "Play time is up. Rest for <b>" + seconds + " s</b>.", seconds, false) + "]", "[]");
    }

    private String result(int status, String tips, String countdownItems) {
        return "{\"code\":0,\"status\":" + status + ",\"mode\":" + (status == 1 ? 0 : 1)
                + ",\"interval\":" + Math.max(1, Math.min(60, allowance / 10))
                + ",\"tips\":" + tips + ",\"countdown_items\":" + countdownItems + "}";
    }

    private String tip(int type, int displayType, String content, int countDown, boolean detail) {
        return "{\"type\":" + type + ",\"display_type\":" + displayType + ",\"content\":\"" + content
                + "\",\"count_down\":" + countDown + (detail ? ",\"detail\":{\"text\":\"Rules\",\"url\":\"http://127.0.0.1:"
                + port() + "/rules\"}" : "") + "}";
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":(\"([^\"]*)\"|-?\\d+)").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }
}
