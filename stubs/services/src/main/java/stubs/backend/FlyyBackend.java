/*
 * Stand-in for the Flyy SDK's backend (not the real service): a small HTTP server on this
 * machine that serves the SDK's endpoints from seed data (resources /flyy-seed/<area>.json,
 * or overrides handed in) and keeps what the SDK sends in memory.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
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
import java.util.List;
import java.util.Map;

public class FlyyBackend implements AutoCloseable {

    /** Answers one request of a route. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final Map<String, String> query;
        public final Map<String, String> params;
        public final JsonElement body;
        public final Headers headers;

        Request(Map<String, String> query, Map<String, String> params, JsonElement body, Headers headers) {
            this.query = query;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        /** The SDK user's id, from the "user-id" header the SDK sends. */
        public String user() {
            String user = headers.getFirst("user-id");
            return user == null ? "" : user;
        }

        public int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        public int intQuery(String name, int fallback) {
            String value = query.get(name);
            return value == null ? fallback : Integer.parseInt(value);
        }
    }

    public static final class Reply {
        public final int status;
        public final JsonElement body;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String path) {
            String[] given = path.split("/");
            if (!this.method.equals(method) || given.length != parts.length)
                return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{"))
                    params.put(parts[i].substring(1, parts[i].length() - 1), given[i]);
                else if (!parts[i].equals(given[i]))
                    return null;
            }
            return params;
        }
    }

    public final Gson gson = new Gson();
    private final Map<String, JsonElement> seeds;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** @param seeds seed data by area, replacing that area's seed file */
    public FlyyBackend(Map<String, JsonElement> seeds) {
        this.seeds = seeds;
        // Each area registers its routes here.
        QuizRoutes.register(this);
        CheckinRoutes.register(this);
        HistoryRoutes.register(this);
        PollsRoutes.register(this);
        NotificationsRoutes.register(this);
    }

    /** The seed data of an area: the override handed in, else /flyy-seed/<area>.json. */
    public JsonElement seed(String area) {
        if (seeds.containsKey(area))
            return seeds.get(area).deepCopy();
        InputStream in = FlyyBackend.class.getResourceAsStream("/flyy-seed/" + area + ".json");
        if (in == null)
            return new JsonObject();
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Adds a route; a path part written {name} matches any value, read back with params. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public FlyyBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL that the SDK's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null)
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            JsonElement body = bytes.length == 0 ? null : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            reply = new Reply(404, error("no such endpoint"));
            for (Route route : routes) {
                Map<String, String> params = route.match(exchange.getRequestMethod(), path);
                if (params != null) {
                    synchronized (this) {
                        reply = route.handler.handle(new Request(query, params, body, exchange.getRequestHeaders()));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, error(String.valueOf(e)));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A {"success":false,"message":...} body. */
    public static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }

    @Override
    public void close() {
        if (server != null)
            server.stop(0);
    }
}
