/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on this
 * machine that answers the version check the app posts (POST /api/selectAppVersion, a form) from
 * the versions it is given, and serves files for the app's downloads (GET /files/<name>).
 * Its hash check is the server side of the app's licence check: like a licence server's
 * stand-in it always refuses (hash_flag false).
 *
 * Run: java stubs/api-server/ApiServer.java [--port 8081] [--latest 1.0.0] [--minimum 1.0.0]
 *          [--update-url http://127.0.0.1:8081/files/app.apk] [--files DIR]
 * and point the app at it with its API-host setting.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final List<String> FIELDS = List.of("signature", "timestamp", "api_username", "OS", "APP_VER", "APP_ID", "HASH", "UUID");

    final String latest;
    final String minimum;
    final String updateUrl;
    final Path files;

    ApiServer(String latest, String minimum, String updateUrl, Path files) {
        this.latest = latest;
        this.minimum = minimum;
        this.updateUrl = updateUrl;
        this.files = files;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        int port = Integer.parseInt(options.getOrDefault("port", "8081"));
        ApiServer api = new ApiServer(options.getOrDefault("latest", "1.0.0"), options.getOrDefault("minimum", "1.0.0"),
                options.getOrDefault("update-url", ""), Path.of(options.getOrDefault("files", ".")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/selectAppVersion", api::version);
        server.createContext("/files/", api::file);
        server.start();
        System.out.println("API server stand-in on port " + port + ": latest " + api.latest + ", minimum " + api.minimum);
    }

    void version(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        StringBuilder missing = new StringBuilder();
        for (String field : FIELDS) {
            if (form.getOrDefault(field, "").isEmpty()) {
                missing.append(missing.length() == 0 ? "" : ",").append(field);
            }
        }
        String json;
        if (missing.length() > 0) {
            json = "{\"response\":{\"result\":{\"code\":\"RESPONSE_FAIL_CODE\",\"messages\":\"missing " + missing + "\"},"
                    + "\"hash_flag\":false}}";
        } else {
            String appVersion = form.get("APP_VER");
            boolean force = compare(appVersion, minimum) < 0;
            boolean warn = compare(appVersion, latest) < 0;
            String android = "{\"version\":\"" + latest + "\",\"show_warn\":" + warn + ",\"is_force\":" + force
                    + ",\"app_url\":\"" + updateUrl + "\"}";
            json = "{\"response\":{\"result\":{\"code\":\"RESPONSE_SUCCESS_CODE\",\"messages\":\"\"},"
                    + "\"hash_flag\":false,\"android\":" + android + ",\"ios\":" + android + ",\"info\":null}}";
        }
        System.out.println("selectAppVersion " + form.get("APP_VER") + " -> " + json);
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path path = files.resolve(name).normalize();
        if (!path.startsWith(files.normalize()) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(path);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(path));
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static int parseInt(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
