/*
 * Stand-in for the platform's HTTP API server (api.*.example and the fixed addresses the code names):
 * a loopback HTTP server keeping its state in memory. Routes answer the {code, msg, data} envelope the
 * app expects: 0 ok, 1 content violation, -404 token invalid. Each area of the app registers its routes
 * (AccountRoutes, ...); LoopbackRedirect points the app's hosts at this server.
 */
package com.syvovan.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class PlatformApiServer {

    /** Answers one API call with the envelope's data; throw {@link ApiError} for a non-zero code. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** Answers with raw bytes (file downloads, web pages). */
    public interface RawRoute {
        RawResponse handle(Request request) throws IOException;
    }

    public static final class RawResponse {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public RawResponse(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, urlencoded-form and multipart text fields are all in {@link #params}. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String originalHost;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path, String originalHost) {
            this.method = method;
            this.path = path;
            this.originalHost = originalHost;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The caller's token: query/form field "token", else the "token" header. */
        public String token() {
            String token = params.get("token");
            return token != null && !token.isEmpty() ? token : headers.get("token");
        }
    }

    private static final Gson GSON = new Gson();
    private static PlatformApiServer sRunning;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    private final Map<String, RawRoute> rawPrefixes = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts();
    public final ShellRoutes shell = new ShellRoutes();
    public final ChatRoutes chat = new ChatRoutes();
    public final FirmwareRoutes firmware = new FirmwareRoutes();
    public final OtaCloudRoutes otaCloud = new OtaCloudRoutes();

    private PlatformApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the stand-in (once per process) with every area's routes. */
    public static synchronized PlatformApiServer start() throws IOException {
        if (sRunning == null) {
            PlatformApiServer s = new PlatformApiServer();
            AccountRoutes.register(s);
            SquareRoutes.register(s);
            s.shell.register(s);
            s.chat.register(s);
            s.firmware.register(s);
            s.otaCloud.register(s);
            AppStoreRoutes.register(s);
            s.server.start();
            sRunning = s;
        }
        return sRunning;
    }

    public static synchronized PlatformApiServer running() {
        return sRunning;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers a route; the path is matched with repeated slashes collapsed ("//api/x" = "/api/x"). */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + normalize(path), route);
    }

    public void raw(String method, String path, RawRoute route) {
        rawRoutes.put(method + " " + normalize(path), route);
    }

    /** A raw GET route for every path under {@code prefix}. */
    public void rawPrefix(String prefix, RawRoute route) {
        rawPrefixes.put(normalize(prefix), route);
    }

    /** Serves the files of {@code files} by name under {@code prefix}; an unknown name answers 404. */
    public void files(String prefix, Map<String, byte[]> files, String contentType) {
        rawPrefix(prefix, r -> {
            byte[] body = files.get(r.path.substring(prefix.length()));
            return body == null ? new RawResponse(404, "text/plain", new byte[0])
                    : new RawResponse(200, contentType, body);
        });
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = parse(exchange);
            String key = request.method + " " + request.path;
            RawRoute raw = rawRoutes.get(key);
            for (Map.Entry<String, RawRoute> prefix : rawPrefixes.entrySet()) {
                if (raw == null && request.path.startsWith(prefix.getKey())) {
                    raw = prefix.getValue();
                }
            }
            if (raw != null) {
                RawResponse r = raw.handle(request);
                send(exchange, r.status, r.contentType, r.body);
                return;
            }
            Route route = routes.get(key);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Object data = route.handle(request);
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "success");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(LoopbackRedirect.ORIGINAL_HOST);
        // Taken from the request line as sent: java.net.URI reads "//api/x" as host "api" plus path "/x".
        String target = exchange.getRequestURI().toString();
        if (target.startsWith("http://")) {
            // asked as a proxy (LoopbackRedirect.proxySelector): the request line holds the whole URL
            int slash = target.indexOf('/', "http://".length());
            host = host != null ? host : target.substring("http://".length(), slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        Request request = new Request(exchange.getRequestMethod(), normalize(q < 0 ? target : target.substring(0, q)), host);
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseUrlEncoded(q < 0 ? null : target.substring(q + 1), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(type, request.body, request.params, request.files);
        }
        return request;
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
