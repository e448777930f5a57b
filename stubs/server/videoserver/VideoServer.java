/*
 * Replacement for the app's backend, which can't be had: a small working HTTP server on 127.0.0.1
 * (JDK HttpServer + Gson). It keeps its state in memory (Store), seeded from the seed-*.json files
 * beside it, and answers the app's paths with the app's envelope {code, msg, data}. Each area of
 * the app registers its paths in its own *Endpoints class.
 * Run on its own: java videoserver.VideoServer [port]
 */
package videoserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.util.concurrent.Executors;

public class VideoServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A path's work: reads the request and the store, answers the envelope's data. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refusal that reaches the app as the envelope's msg. */
    public static class ApiError extends Exception {
        public ApiError(String msg) {
            super(msg);
        }
    }

    /** One request: its form and query fields, and an uploaded file where there is one. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public String require(String name, String msg) throws ApiError {
            String v = get(name).trim();
            if (v.isEmpty()) {
                throw new ApiError(msg);
            }
            return v;
        }

        public int getInt(String name, int dflt) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    public Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private HttpServer http;

    public VideoServer() {
        reset();
    }

    /** Back to the seeded state: a new store, every area's paths registered on it. */
    public synchronized void reset() {
        store = new Store();
        routes.clear();
        pages.clear();
        store.seed("seed-video.json");
        UserEndpoints.register(this);
        FileEndpoints.register(this);
        ProfileEndpoints.register(this);
        VideoEndpoints.register(this);
        RecordEndpoints.register(this);
        ExamEndpoints.register(this);
        ManagerEndpoints.register(this);
        OrgEndpoints.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A file served as it is, e.g. a static page or an uploaded image. */
    public void page(String path, byte[] body) {
        pages.put(path, body);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public VideoServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            byte[] page = pages.get(path);
            if (page != null) {
                send(exchange, 200, contentType(path), page);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = parse(exchange, path);
            JsonObject envelope = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(request);
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "ok");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", 400);
                envelope.addProperty("msg", e.getMessage());
                envelope.add("data", null);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".html") || path.startsWith("index.php/site/")) {
            return "text/html; charset=utf-8";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        VideoServer server = new VideoServer().start(port);
        System.out.println("Replacement server on " + server.baseUrl());
    }
}
