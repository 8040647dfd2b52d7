// Stand-in for the app's own backend server, which can't be had here. It listens on this machine (the app's
// server_url / geo_url settings point at it), answers the paths the app calls with the JSON shapes the app's models
// read, keeps what the app sends in memory and answers from it. Its reference data is in data.json beside it.
// SMS is a sign-in service: the code is made at random and printed. The bank payment answers unpaid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    /** One request as the handlers see it: path segments after controller/action, form fields and file parts. */
    public static class Req {
        public String method;
        public List<String> args = new ArrayList<>();
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public String get(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        public String get(String key, String def) {
            String v = get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** A reply: a status and a body. */
    public static class Res {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body;

        public static Res json(JsonElement e) {
            Res r = new Res();
            r.body = e.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Res status(int status) {
            Res r = json(new JsonObject());
            r.status = status;
            return r;
        }
    }

    private final HttpServer http;
    private JsonObject loaded;
    private final Map<String, Function<Req, Res>> routes = new HashMap<>();
    public final Random random = new Random();
    /** The reference data (data.json); tests may change it, e.g. data.getAsJsonObject("alert"). */
    public final JsonObject data;

    // What the app sends, kept in memory.
    /** ci_session -> user id (0 until signed in). */
    public final Map<String, Integer> sessions = Collections.synchronizedMap(new HashMap<>());
    /** user id -> user record (the UserInfo / User JSON keys). */
    public final Map<Integer, JsonObject> users = Collections.synchronizedMap(new LinkedHashMap<>());
    /** sendSmsId -> {mobile, code, referrer}. */
    public final Map<String, JsonObject> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /** Every path answered 404 (a test may add one). */
    public final List<String> failing = Collections.synchronizedList(new ArrayList<>());
    /** Every request seen: "controller/action". */
    public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> crashes = Collections.synchronizedList(new ArrayList<>());
    /** Contact-us messages the app sent. */
    public final List<JsonObject> contacts = Collections.synchronizedList(new ArrayList<>());
    /** Homes, tours, place points, hotel tickets and calls by id: seeded from data.json, then what the app adds. */
    public final Map<Integer, JsonObject> homes = seed("homes", "hotelId");
    public final Map<Integer, JsonObject> tours = seed("tours", "touristId");
    public final Map<Integer, JsonObject> positions = seed("positions", "positionId");
    public final Map<Integer, JsonObject> tickets = seed("tickets", "ticketId");
    public final Map<Integer, JsonObject> calls = seed("calls", "callId");
    /** Searches of one home over dates (hotelId, dateStart, dateEnd, nights; roomId once a room is chosen) by searchId. */
    public final Map<Integer, JsonObject> searches = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Stored uploads and images, served under files/. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    private int nextId = 100;

    public StandInServer(int port) throws IOException {
        data = load();
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("userId").getAsInt(), user);
        }
        // New ids start past every seeded one, so what the app adds never replaces a seeded record.
        for (Map<Integer, JsonObject> seeded : List.of(users, homes, tours, positions, tickets, calls)) {
            for (int id : seeded.keySet()) nextId = Math.max(nextId, id + 1);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Accounts.register(this);
        Homes.register(this);
        MyHomes.register(this);
        Tours.register(this);
        MyTours.register(this);
        Bookings.register(this);
        Places.register(this);
        Geo.register(this);
        Profile.register(this);
        Admin.register(this);
        Chain.register(this);
    }

    private JsonObject load() throws IOException {
        if (loaded == null) {
            loaded = JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return loaded;
    }

    private Map<Integer, JsonObject> seed(String key, String idKey) {
        Map<Integer, JsonObject> map = Collections.synchronizedMap(new LinkedHashMap<>());
        try {
            JsonArray items = load().getAsJsonArray(key);
            if (items != null) {
                for (JsonElement e : items) map.put(e.getAsJsonObject().get(idKey).getAsInt(), e.getAsJsonObject().deepCopy());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    private static Path dataFile() {
        Path p = Paths.get("stubs", "server", "data.json");
        return Files.exists(p) ? p : Paths.get(System.getProperty("standin.data", "data.json"));
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Answers "controller/action" (any trailing segments land in Req.args). */
    public void route(String path, Function<Req, Res> handler) {
        routes.put(path, handler);
    }

    public synchronized int newId() {
        return nextId++;
    }

    // ---- helpers the handlers share ----

    /** The reply envelope the app reads (BaseResponse): code, msg and the session. */
    public JsonObject ok(Req req, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.addProperty("ci_session", req.get("ci_session", ""));
        return o;
    }

    public JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** The signed-in user of the request's session, or null. */
    public JsonObject user(Req req) {
        Integer id = sessions.get(req.get("ci_session", ""));
        return id == null ? null : users.get(id);
    }

    public boolean isAdmin(JsonObject user) {
        return user != null && "1".equals(str(user, "userIsAdmin"));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Keeps an uploaded file and answers its absolute URL. */
    public String keepFile(String name, byte[] bytes) {
        String key = newId() + "_" + name.replaceAll("[^A-Za-z0-9_.]", "_");
        files.put(key, bytes);
        return baseUrl() + "files/" + key;
    }

    public JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = parse(ex);
            String[] parts = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            String key = parts.length >= 2 ? parts[0] + "/" + parts[1] : parts[0];
            for (int i = 2; i < parts.length; i++) req.args.add(URLDecoder.decode(parts[i], "UTF-8"));
            seen.add(key);
            Function<Req, Res> handler = routes.get(key);
            if (parts[0].equals("files") && parts.length == 2) {
                res = image(parts[1]);
            } else if (handler == null || failing.contains(key)) {
                res = Res.status(404);
            } else {
                res = handler.apply(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** Stored files, or a small solid PNG for the reference data's image names. */
    private Res image(String name) {
        Res r = new Res();
        r.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        r.body = files.get(name);
        if (r.body == null) {
            r.type = "image/png";
            r.body = Png.solid(32, 32, name.hashCode() | 0xff000000);
        }
        return r;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) decodeForm(q, req.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.form);
        }
        return req;
    }

    private static void decodeForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                req.files.put(name, value);
                req.form.put(name + ".filename", attr(head, "filename"));
            } else {
                req.form.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String attr) {
        int i = head.indexOf(attr + "=\"");
        if (i < 0) return "";
        int s = i + attr.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
