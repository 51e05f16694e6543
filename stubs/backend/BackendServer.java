// Stand-in for the app's backend server, which can't be had here: a small HTTP server on
// 127.0.0.1 that serves the files of its data folder ("${host}" in a text file becomes this
// server's address, "${seq}" the number of six-second spans since the epoch, so that a live
// playlist moves on) and computes the answers that depend on the request.
// Run: java backend.BackendServer <port> <data folder>
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private final File dataDir;
    private final HttpServer server;
    private final String host;

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend on " + backend.host + "/ serving " + args[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path.startsWith(PlaybackRoutes.PREFIX)) {
                send(exchange, 200, PlaybackRoutes.catchUp(path.substring(PlaybackRoutes.PREFIX.length()), params.get("info"),
                        json("api/v1/live/channels.json"), host));
                return;
            }
            String epg = EpgRoutes.answer(path, params, dataDir, host);
            if (epg != null) {
                send(exchange, 200, epg);
                return;
            }
            switch (path) {
                case "api/v1/live-match/league-category-matches":
                    send(exchange, 200, leagueCategoryMatches(params.get("league_category_id")));
                    return;
                case "api/v1/live/detail":
                    send(exchange, 200, liveDetail(params.get("live_id")));
                    return;
                case "video/api/getDramaDetail":
                case "video/api/incrPlayCount":
                    send(exchange, 200, wrap(DetailRoutes.answer(path, params, this::json)));
                    return;
                case "video/api/getDramaList":
                case "video/api/searchDrama":
                    send(exchange, 200, wrap(HomeRoutes.answer(path, params, this::json)));
                    return;
                case VodRoutes.FEEDBACK:
                    send(exchange, 200, VodRoutes.feedback(params.get("JSONObject"), dataDir));
                    return;
                default:
                    serveFile(exchange, path);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The leagues with only their matches of the category; leagues left empty are dropped. */
    private String leagueCategoryMatches(String categoryId) throws IOException {
        JsonArray leagues = json("api/v1/live-match/leagues.json").getAsJsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement league : leagues) {
            JsonArray matches = new JsonArray();
            for (JsonElement match : league.getAsJsonObject().getAsJsonArray("matches")) {
                if (match.getAsJsonObject().get("league_category_id").getAsString().equals(categoryId)) {
                    matches.add(match);
                }
            }
            if (matches.size() > 0) {
                JsonObject copy = league.getAsJsonObject().deepCopy();
                copy.add("matches", matches);
                result.add(copy);
            }
        }
        JsonObject data = new JsonObject();
        data.add("leagues", result);
        return wrap(data);
    }

    /** The live entry with that live_id. */
    private String liveDetail(String liveId) throws IOException {
        for (JsonElement live : json("api/v1/live/lives.json").getAsJsonArray()) {
            if (live.getAsJsonObject().get("live_id").getAsString().equals(liveId)) {
                return wrap(live);
            }
        }
        throw new IllegalArgumentException("no live " + liveId);
    }

    private static String wrap(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer.toString();
    }

    private JsonElement json(String path) throws IOException {
        return JsonParser.parseString(text(new File(dataDir, path)));
    }

    private String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${host}", host)
                .replace("${seq}", String.valueOf(System.currentTimeMillis() / 6000));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "not found");
            return;
        }
        String name = file.getName();
        if (name.endsWith(".json") || name.endsWith(".txt") || name.endsWith(".m3u8")) {
            send(exchange, 200, text(file));
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
