// Part of the server replacement (stubs/server): the HTTP side (files and the Retrofit API).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One JDK HttpServer on 127.0.0.1. Each endpoint is a path with its handler, added through
 * {@link #route}, or through {@link #api} for the API calls that need the client's token; GET
 * /file/download?fileName=X serves the files State holds.
 */
public final class HttpSide {

    /** The header in which the client's HttpClient sends the access token. */
    private static final String TOKEN_HEADER = "token";
    /** The query parameter in which the app's own calls (the avatar upload) send it. */
    private static final String TOKEN_PARAM = "auth_token";
    private static final String PROTOBUF = "application/x-protobuf";
    private static final String JSON = "application/json; charset=utf-8";

    /** An API endpoint's handler; account is the one the request's token was issued for. */
    @FunctionalInterface
    public interface ApiHandler {
        void handle(HttpExchange exchange, String account) throws IOException;
    }

    private final State state;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-server-http");
        t.setDaemon(true);
        return t;
    });

    public HttpSide(State state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        route("/file/download", this::download);
    }

    public void start() {
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Serves the path (and the paths under it) with the handler. An exception in the handler
     * answers 500.
     */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try (exchange) {
                handler.handle(exchange);
            } catch (IOException | RuntimeException e) {
                ImServer.log("http " + exchange.getRequestURI() + " failed: " + e);
                try {
                    sendStatus(exchange, 500);
                } catch (IOException | RuntimeException ignored) {
                    // the answer was already under way
                }
            }
        });
    }

    /**
     * Serves a POST API call at exactly the path. Without a valid token in the "token" header or
     * the "auth_token" query parameter it answers 401, another method 405, another path under it
     * 404, a body that doesn't parse 400.
     */
    public void api(String path, ApiHandler handler) {
        route(path, exchange -> {
            if (!path.equals(exchange.getRequestURI().getPath())) {
                sendStatus(exchange, 404);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendStatus(exchange, 405);
                return;
            }
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            String account = state.tokenAccount(token != null ? token : query(exchange).get(TOKEN_PARAM));
            if (account == null || state.account(account) == null) {
                ImServer.log("http " + path + " without a valid token");
                sendStatus(exchange, 401);
                return;
            }
            try {
                handler.handle(exchange, account);
            } catch (InvalidProtocolBufferException | JsonParseException e) {
                ImServer.log("http " + path + " bad body: " + e);
                sendStatus(exchange, 400);
            }
        });
    }

    /** Answers 200 with the protobuf message. */
    public static void sendProto(HttpExchange exchange, MessageLite message) throws IOException {
        send(exchange, 200, PROTOBUF, message.toByteArray());
    }

    /** Answers 200 with the JSON object. */
    public static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the status code with an empty body. */
    public static void sendStatus(HttpExchange exchange, int code) throws IOException {
        send(exchange, code, "text/plain", new byte[0]);
    }

    /** The URL under which the HTTP side serves a file State holds. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/file/download?fileName=" + name;
    }

    private void download(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            sendStatus(exchange, 405);
            return;
        }
        String name = query(exchange).get("fileName");
        byte[] content = name == null ? null : state.file(name);
        if (content == null) {
            ImServer.log("http no file " + name);
            sendStatus(exchange, 404);
            return;
        }
        send(exchange, 200, "application/octet-stream", content);
    }

    /** The query parameters of the request, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        return params(exchange.getRequestURI().getRawQuery());
    }

    /** The parameters of a query string or form body ("a=1&b=2"), decoded; null has none. */
    public static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The whole request body. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /**
     * The request body as a JSON object; an empty body is an empty object, any other JSON value a
     * bad body.
     */
    public static JsonObject json(HttpExchange exchange) throws IOException {
        String text = new String(body(exchange), StandardCharsets.UTF_8);
        JsonElement e = text.isBlank() ? new JsonObject() : new JsonParser().parse(text);
        if (!e.isJsonObject()) {
            throw new JsonParseException("not a JSON object");
        }
        return e.getAsJsonObject();
    }

    /** Answers the status code with the body of the content type. */
    static void send(HttpExchange exchange, int code, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
