/*
 * Stand-in for the app's backend, which can't be had: one HTTP server on this machine (the JDK's
 * HttpServer) serving the endpoints that the modules' network.Api interfaces call. It answers from
 * the JSON data file given at its start and keeps in memory what is posted.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** What a route makes of a request: the JSON it answers. */
    public interface Route {
        JsonElement answer(Request request);
    }

    /** A request's method, path and parameters (query, form and JSON body merged). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonElement body;
        /** The body's bytes as sent. */
        public byte[] raw;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    /** The data, as loaded and as changed by what is posted. */
    public final JsonObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Files kept by uploads, served as sent at their path ("files/..."). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public StandInServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Routes.registerAll(this);
    }

    /** Answers requests whose path ends with the given one ("getPlateList", "api/x/y"). */
    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, route);
    }

    public JsonObject section(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private Route find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (true) {
            Route route = routes.get(p);
            if (route != null) {
                return route;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.raw = readAll(exchange.getRequestBody());
        String body = new String(request.raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            request.body = JsonParser.parseString(body);
            if (request.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : request.body.getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (!body.isEmpty()) {
            parseForm(body, request.params);
        }
        Route route = find(request.path);
        byte[] out = files.get(request.path.substring(1));
        int status;
        String contentType = "application/json; charset=utf-8";
        if (out != null) {
            status = 200;
            contentType = "application/octet-stream";
        } else if (route == null) {
            status = 404;
            out = ("{\"code\":404,\"msg\":\"no such endpoint: " + request.path + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement answer;
            synchronized (data) {
                answer = route.answer(request);
            }
            status = 200;
            out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts a server on the data file and points the app's base URL setting at it. */
    public static StandInServer startFor(File dataFile) throws IOException {
        StandInServer server = new StandInServer(dataFile);
        server.start();
        System.setProperty("fc.base_url", server.baseUrl());
        return server;
    }
}
