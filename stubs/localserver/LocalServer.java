// Stand-in for the app's own servers (api/go/upload hosts, config center, mini-program and login
// hosts): a small HTTP server on this machine. Each endpoint is a route keyed by path; a path
// without a route answers the body stored for it in the data files (stubs/localserver/data.json and
// every stubs/localserver/data/*.json, one per part; or -Dmika.server.data=FILE and its data/ dir). What the app sends is kept per path (received).
// Each image url the data files name is served at its path as a placeholder picture (one solid colour).
// start() sets -Dmika.server, which points the app's http clients at it (app.http2.ServerSetting).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class LocalServer {

    /** What one call sent: method, path, headers, parameters (query, form or multipart fields). */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart files: field name to the bytes sent. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The request body as text (e.g. a JSON body). */
        public String body = "";

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An endpoint: the body to answer, or null for 404. */
    public interface Route {
        String answer(Call call, LocalServer server) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    static {
        QiniuUploadRoute.register(); // core-helpers: Qiniu tokens and upload
        StartRoutes.install(); // start: sign-in, user info, avatar, area list
        AudioRoutes.install(); // audio: today's tip, FM lists by page, tracks by ids, idiom pass count
        ScheduleRoutes.install(); // schedule: the reminder list by page
        VoiceRoutes.install(); // voice: Mika's chat session, cry service, voiceprints, who is online
        ContentRoutes.install(); // content, AI stories: paged lists end, a story by its id
    }
    private static LocalServer running;

    /** Adds (or replaces) the endpoint of a path, for every server started afterwards too. */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, List<Call>> received = new ConcurrentHashMap<>();
    /** Pictures served by path: those the data files name, and those added by image(). */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final Pattern IMAGE_URL = Pattern.compile("https?://[^/\\s]+(/\\S*\\.(png|jpe?g|gif|webp))", Pattern.CASE_INSENSITIVE);

    private LocalServer(int port, String dataFile) throws IOException {
        data = new JsonObject();
        List<Path> files = new ArrayList<>();
        files.add(Paths.get(dataFile));
        Path dir = Paths.get(dataFile).resolveSibling("data");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> each = Files.list(dir)) {
                each.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        }
        for (Path file : files) {
            if (Files.isRegularFile(file)) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        addImages(data, placeholder());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free port (or -Dmika.server.port) and points the app at it. */
    public static synchronized LocalServer start() throws IOException {
        if (running == null) {
            LocalServer s = new LocalServer(Integer.getInteger("mika.server.port", 0),
                    System.getProperty("mika.server.data", "stubs/localserver/data.json"));
            s.server.start();
            running = s;
        }
        System.setProperty("mika.server", running.url());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
            System.clearProperty("mika.server");
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored answer of a path in the data file, or null. */
    public synchronized JsonElement data(String path) {
        return data.get(path);
    }

    /** All stored answers, by path. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Replaces the stored answer of a path. */
    public synchronized void setData(String path, JsonElement body) {
        data.add(path, body);
    }

    /** Serves a picture's bytes at a path (e.g. an uploaded one). */
    public void image(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    /** Every image url in a piece of data gets the placeholder at its path. */
    private void addImages(JsonElement e, byte[] picture) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(v -> addImages(v.getValue(), picture));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(v -> addImages(v, picture));
        } else if (e.isJsonPrimitive()) {
            Matcher url = IMAGE_URL.matcher(e.getAsString());
            if (url.matches()) {
                images.put(url.group(1), picture);
            }
        }
    }

    /** A plain placeholder picture: a PNG of one soft purple square. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xB8ACEB));
        g.fillRect(0, 0, 600, 600);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The calls received on a path, oldest first. */
    public List<Call> received(String path) {
        List<Call> calls = received.get(path);
        return calls == null ? Collections.emptyList() : new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        call.body = new String(body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
        }
        received.computeIfAbsent(call.path, k -> Collections.synchronizedList(new ArrayList<>())).add(call);
        byte[] picture = images.get(call.path);
        if (picture != null) {
            String imageType = URLConnection.guessContentTypeFromName(call.path);
            exchange.getResponseHeaders().set("Content-Type", imageType == null ? "image/png" : imageType);
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }

        String answer;
        int status = 200;
        try {
            Route route = ROUTES.get(call.path);
            JsonElement stored = data(call.path);
            answer = route != null ? route.answer(call, this) : stored != null ? stored.toString() : null;
        } catch (Exception e) {
            answer = e.toString();
            status = 500;
        }
        if (answer == null) {
            answer = "no such endpoint: " + call.path;
            status = 404;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body (ISO-8859-1 keeps the bytes) into fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=\"")) {
                call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs the server alone: java ... localserver.LocalServer [port]; then run the app with -Dmika.server=URL. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("mika.server.port", args[0]);
        }
        System.out.println("local server at " + start().url());
    }
}
