/*
 * Stand-in for the app's backend (a REST server the code does not name), for tests and local runs.
 * A small HTTP server on the JDK's com.sun.net.httpserver and Gson. It keeps accounts, OTPs, tokens,
 * orders, registrations and history in memory; its content comes from the JSON files beside it in
 * stubs/server/data. Each area registers its endpoints in its own *Routes class.
 * Start alone: see the README (mvn -B -q test-compile exec:java ...), or in process: BackendServer.start(0).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final Gson GSON = new Gson();

    /** An answer with an HTTP status other than 200, sent as {"error":{"message","code"}}. */
    public static class ApiError extends RuntimeException {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path parameters, query, body (JSON or form) and the caller's account. */
    public class Req {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final JsonObject json;
        public final String bearer;

        Req(HttpExchange ex, String rawBody) {
            method = ex.getRequestMethod();
            query = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject parsed = null;
            Map<String, String> formBody = new HashMap<>();
            if (type != null && type.contains("json") && !rawBody.isEmpty()) {
                JsonElement el = new JsonParser().parse(rawBody);
                parsed = el.isJsonObject() ? el.getAsJsonObject() : null;
            } else {
                formBody = parseForm(rawBody);
            }
            json = parsed;
            form = formBody;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }

        /** A parameter from the path, the form body, the JSON body or the query, in that order. */
        public String param(String name) {
            if (path.containsKey(name)) return path.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement el = json.get(name);
                return el.isJsonPrimitive() ? el.getAsString() : el.toString();
            }
            return query.get(name);
        }

        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "E_MISSING_" + name.toUpperCase(), "Thiếu " + name);
            }
            return value;
        }

        /** The signed-in account, or 401 E_SESSION_EXPIRED for a missing or unknown token. */
        public JsonObject user() {
            String phone = bearer == null ? null : tokens.get(bearer);
            if (phone == null) {
                throw new ApiError(401, "E_SESSION_EXPIRED", "Phiên đăng nhập đã hết hạn");
            }
            return users.get(phone);
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** Accounts by phone number. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Token to phone number. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last OTP made for each phone number (what the SMS gateway would send). */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> dataFiles = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        AuthRoutes.register(this);
        CourseRoutes.register(this);
        ExamRoutes.register(this);
        ExerciseRoutes.register(this);
        ShopRoutes.register(this);
        CenterRoutes.register(this);
        TranslateRoutes.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The content file stubs/server/data/&lt;name&gt;.json, read once. */
    public synchronized JsonObject data(String name) {
        return dataFiles.computeIfAbsent(name, n -> {
            InputStream in = BackendServer.class.getResourceAsStream("/" + n + ".json");
            if (in == null) throw new IllegalStateException("no data file " + n + ".json");
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /**
     * Registers an endpoint; {name} in the path matches one segment, read with req.param(name).
     * A later registration of a matching path takes precedence (tests serve their own data so).
     */
    public void on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String rawBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        int status = 200;
        Object result;
        try {
            Route found = null;
            Matcher matcher = null;
            for (int i = routes.size() - 1; i >= 0 && found == null; i--) {
                Route route = routes.get(i);
                Matcher m = route.pattern.matcher(path);
                if (m.matches() && route.method.equals(ex.getRequestMethod())) {
                    found = route;
                    matcher = m;
                }
            }
            if (found == null) throw new ApiError(404, "E_NOT_FOUND", "Không tìm thấy " + path);
            Req req = new Req(ex, rawBody);
            for (int i = 0; i < found.names.size(); i++) {
                req.path.put(found.names.get(i), URLDecoder.decode(matcher.group(i + 1), StandardCharsets.UTF_8));
            }
            result = found.handler.handle(req);
        } catch (ApiError e) {
            status = e.status;
            result = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            result = error("E_SERVER", String.valueOf(e));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (result instanceof RawAnswer) {
            body = ((RawAnswer) result).body.getBytes(StandardCharsets.UTF_8);
            type = ((RawAnswer) result).type;
        } else {
            body = (result instanceof JsonElement ? result.toString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A body sent as it is, with its own content type (an HTML page, say). */
    public static class RawAnswer {
        final String type;
        final String body;

        public RawAnswer(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    static JsonObject error(String code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        inner.addProperty("code", code);
        JsonObject outer = new JsonObject();
        outer.add("error", inner);
        return outer;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening on " + server.url());
    }
}
