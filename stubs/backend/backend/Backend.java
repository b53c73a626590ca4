package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's web backend: the MC resource host, the BBS ("floor") host, the upload,
 * online-room and file hosts that the app names. A small HTTP server (JDK com.sun.net.httpserver)
 * on 127.0.0.1 with an ephemeral port. The app keeps its own host names and reaches this server
 * through the JVM's proxy setting (http.proxyHost/http.proxyPort, set by the start and the
 * tests), so requests arrive with absolute URIs. Routes are keyed by path with the
 * "/ANDROID/x.y" suffix left off: no two hosts the app calls share a path with different jobs.
 * Tables are JSON files under data/ (loaded on start and on reset()); follows, favourites,
 * praises, subscriptions and sign-ins are marks ("kind user target", data/marks.txt).
 * Files: "/a/b.zip" (or .apk) zips the folder data/files/a/b, other paths are read from
 * data/files; "/pic/RRGGBB.png" is a generated solid picture; uploads are kept in memory and
 * served under /uploads/. Every JSON reply carries status (1 = success), msg and code
 * (200, or one of the error codes below).
 */
public final class Backend {
    static final int OK = 200, BAD = 102, LOGIN = 103, DENIED = 104, MISSING = 105;
    static final String PIC = "http://pic.mc.example/pic/", FILES = "http://file.mc.example";
    static final String[] KINDS = {"map", "js", "skin", "wood"};
    static final String[] TABLES = {"users", "res", "categories", "subjects", "seeds", "servers", "banners", "news",
            "heroes", "rooms", "forums", "posts", "comments", "studios", "products", "apps", "ads", "spaces"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static final Set<String> marks = new LinkedHashSet<>();
    static final Map<String, Long> sessions = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static File data;
    private static HttpServer server;
    private static long nextId;

    interface Route {
        Object serve(Req r) throws Exception;
    }

    /** An error reply: status 0 with this code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            data = new File(System.getProperty("backend.data", "stubs/backend/data"));
            reset();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
            Relay.start();
        }
        return server.getAddress().getPort();
    }

    /** Reloads the tables and marks and forgets sessions, uploads and everything stored since. */
    public static synchronized void reset() throws IOException {
        tables.clear();
        marks.clear();
        sessions.clear();
        uploads.clear();
        // new ids keep counting up across resets: an upload's URL is never reused, so no client cache serves an older file under it
        nextId = Math.max(nextId, 10000);
        for (String t : TABLES) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(read("/" + t + ".json")).getAsJsonArray()) rows.add(e.getAsJsonObject());
            tables.put(t, rows);
        }
        for (String line : read("/marks.txt").split("\n")) if (!line.isBlank()) marks.add(line.trim());
        for (String t : new String[]{"complaints", "feedback", "messages", "imports", "devices", "cash"}) tables.put(t, new ArrayList<>());
        for (JsonObject o : rows("res")) {
            String path = "/res/" + s(o, "kind") + "/" + l(o, "id");
            byte[] zip = zip(new File(data, "files" + path));
            o.addProperty("url", FILES + path + ".zip");
            o.addProperty("md5", md5(zip));
            o.addProperty("mapSize", (zip.length + 1023) / 1024 + "KB");
            o.add("user", user(l(o, "userID")));
            o.add("studio", rows("studios").stream().filter(eq("sid", l(o, "sid"))).map(st -> { JsonObject p = pick(st, "name", "icon"); p.add("id", st.get("sid")); return p; }).findFirst().orElse(null));
        }
        for (String t : new String[]{"res", "seeds", "servers"}) {
            for (JsonObject o : rows(t)) {
                o.addProperty("cateName", rows("categories").stream().filter(eq("id", l(o, "cateId"))).map(c -> s(c, "categoryName")).findFirst().orElse(""));
                if (!o.has("resourceList")) o.add("resourceList", GSON.toJsonTree(List.of(s(o, "icon"))));
            }
        }
        for (JsonObject o : rows("ads")) o.addProperty("picMd5", md5((byte[]) file(s(o, "picUrl").replaceFirst("^http://[^/]*", ""))));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Object out;
        int http = 200;
        try {
            Req r = new Req(ex);
            String path = r.path.replaceFirst("/ANDROID/\\d+\\.\\d+$", "");
            Route route = routes.get(path);
            out = route != null ? route.serve(r) : file(r.path);
            if (out == null) {
                http = 404;
                out = fail(404, "no such endpoint or file: " + r.path);
            }
        } catch (Fail f) {
            out = fail(f.code, f.getMessage());
        } catch (Exception e) {
            out = fail(BAD, "bad request: " + e);
        }
        byte[] body;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                int from = Math.min(body.length, Integer.parseInt(range.replaceAll("\\D", "")));
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                body = Arrays.copyOfRange(body, from, body.length);
                http = 206;
            }
            String p = ex.getRequestURI().getPath();
            ex.getResponseHeaders().add("Content-Type", p.endsWith(".png") ? "image/png" : p.endsWith(".html") || p.startsWith("/view/") ? "text/html; charset=utf-8" : "application/octet-stream");
        } else {
            JsonObject o = (JsonObject) out;
            if (!o.has("status")) o = merge(ok(), o);
            body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(http, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---- request -------------------------------------------------------------------------------

    /** One request: path, host, query and form fields (one map), uploaded files, the session. */
    static final class Req {
        final String path, host;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String h = ex.getRequestURI().getHost();
            host = h != null ? h : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name, bytes);
                    p.put(name + ".name", headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        String s(String k) {
            return p.getOrDefault(k, "").trim();
        }

        long l(String k) {
            String v = s(k);
            return v.matches("-?\\d+") ? Long.parseLong(v) : 0;
        }

        int i(String k, int def) {
            return p.containsKey(k) && s(k).matches("-?\\d+") ? Integer.parseInt(s(k)) : def;
        }

        /** The item id, under whichever name the caller sends it. */
        long id() {
            for (String k : new String[]{"map_id", "js_id", "skin_id", "wood_id", "seed_id", "server_id", "topic_id", "id"}) if (l(k) != 0) return l(k);
            throw new Fail(BAD, "id missing");
        }

        /** The signed-in user (by the session key "_key"), or null. */
        JsonObject session() {
            Long uid = sessions.get(s("_key"));
            return uid == null ? null : find("users", "userID", uid);
        }

        JsonObject me() {
            JsonObject u = session();
            if (u == null) throw new Fail(LOGIN, "please log in first");
            return u;
        }

        long myId() {
            JsonObject u = session();
            return u == null ? 0 : Backend.l(u, "userID");
        }

        String need(String k) {
            if (s(k).isEmpty()) throw new Fail(BAD, k + " missing");
            return s(k);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.addProperty("code", OK);
        return o;
    }

    static JsonObject ok(String key, Object value) {
        JsonObject o = ok();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
        return c;
    }

    public static List<JsonObject> rows(String table) {
        return tables.get(table);
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long l(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() && s(o, k).matches("-?\\d+") ? Long.parseLong(s(o, k)) : 0;
    }

    static void add(JsonObject o, String k, long by) {
        o.addProperty(k, l(o, k) + by);
    }

    static Predicate<JsonObject> eq(String k, long v) {
        return o -> l(o, k) == v;
    }

    /** Matches when v is 0 (no filter) or the field equals it. */
    static Predicate<JsonObject> opt(String k, long v) {
        return o -> v == 0 || l(o, k) == v;
    }

    static Predicate<JsonObject> like(String kw, String... keys) {
        String k = kw.toLowerCase();
        return o -> Arrays.stream(keys).anyMatch(f -> s(o, f).toLowerCase().contains(k));
    }

    static Comparator<JsonObject> desc(String k) {
        return Comparator.comparingLong((JsonObject o) -> l(o, k)).reversed();
    }

    static JsonObject find(String table, String key, long id) {
        return rows(table).stream().filter(eq(key, id)).findFirst().orElseThrow(() -> new Fail(MISSING, "no such " + key + " " + id));
    }

    static long newId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static void need(boolean cond, int code, String msg) {
        if (!cond) throw new Fail(code, msg);
    }

    /**
     * One page of a list under key, with more (1 when items are left) and start (the offset of
     * the next page). Paging is start/count or page_no (from 1)/page_size.
     */
    static JsonObject page(Req r, String key, Stream<JsonObject> items) {
        List<JsonObject> all = items.collect(Collectors.toList());
        boolean byPage = r.p.containsKey("page_no");
        int size = byPage ? r.i("page_size", 20) : r.i("count", 20);
        int from = byPage ? (Math.max(1, r.i("page_no", 1)) - 1) * size : Math.max(0, r.i("start", 0));
        List<JsonObject> part = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + Math.max(0, size)));
        JsonObject o = ok(key, part);
        o.addProperty("start", from + part.size());
        o.addProperty("more", from + part.size() < all.size() ? 1 : 0);
        o.addProperty("total", all.size());
        return o;
    }

    /** A user as others see it (no e-mail, password or photos). */
    static JsonObject user(long id) {
        JsonObject u = find("users", "userID", id).deepCopy();
        for (String k : new String[]{"email", "password", "photos", "cloudUserID", "lastSeen"}) u.remove(k);
        return u;
    }

    static boolean mark(String kind, long user, long target) {
        return marks.contains(kind + " " + user + " " + target);
    }

    /** Sets or clears a mark; returns whether it changed anything. */
    static boolean mark(String kind, long user, long target, boolean on) {
        String m = kind + " " + user + " " + target;
        return on ? marks.add(m) : marks.remove(m);
    }

    /** The targets (or, with byTarget, the users) of the marks of a kind. */
    static Stream<Long> marked(String kind, long id, boolean byTarget) {
        return marks.stream().map(m -> m.split(" ")).filter(m -> m[0].equals(kind) && Long.parseLong(m[byTarget ? 2 : 1]) == id)
                .map(m -> Long.parseLong(m[byTarget ? 1 : 2]));
    }

    static void message(long to, long from, String type, String text) {
        if (to == from) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", newId());
        m.addProperty("toID", to);
        m.addProperty("type", type);
        m.addProperty("text", text);
        m.add("user", user(from));
        JsonObject content = new JsonObject();
        content.add("user", user(from));
        content.addProperty("text", text);
        content.add("images", new JsonArray());
        m.add("content", content);
        m.addProperty("createTime", now());
        m.addProperty("read", 0);
        rows("messages").add(m);
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ---------------------------------------------------------------------------------

    /** The bytes of a file path (upload, generated picture, held file or zipped folder), or null. */
    static Object file(String path) throws IOException {
        // Pictures asked for in the picture server's thumbnail format "<picture>_WxH.jpeg".
        if (path.matches(".+_\\d+x\\d+\\.jpeg")) return file(path.replaceFirst("_\\d+x\\d+\\.jpeg$", ""));
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.matches("/pic/[0-9a-fA-F]{6}\\.png")) return png(Integer.parseInt(path.substring(5, 11), 16), 48, 48);
        if (path.contains("..")) return null;
        File f = new File(data, "files" + path);
        if (f.isFile()) return Files.readAllBytes(f.toPath());
        File dir = new File(data, "files" + path.replaceFirst("\\.(zip|apk)$", ""));
        return path.matches(".*\\.(zip|apk)$") && dir.isDirectory() ? zip(dir) : null;
    }

    /** Zips a folder; entries sorted and dated alike, so the same folder gives the same bytes. */
    static byte[] zip(File dir) throws IOException {
        if (!dir.isDirectory()) throw new IOException("no folder " + dir);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            List<File> files;
            try (Stream<Path> walk = Files.walk(dir.toPath())) {
                files = walk.map(Path::toFile).filter(File::isFile).sorted().collect(Collectors.toList());
            }
            for (File f : files) {
                ZipEntry e = new ZipEntry(dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/'));
                e.setTime(1451606400000L);
                z.putNextEntry(e);
                z.write(Files.readAllBytes(f.toPath()));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A solid w x h RGB PNG of the colour. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).write(new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        for (Object[] c : new Object[][]{{"IHDR", ihdr.toByteArray()}, {"IDAT", raw.toByteArray()}, {"IEND", new byte[0]}}) {
            byte[] type = ((String) c[0]).getBytes(StandardCharsets.US_ASCII), body = (byte[]) c[1];
            CRC32 crc = new CRC32();
            crc.update(type);
            crc.update(body);
            d.writeInt(body.length);
            d.write(type);
            d.write(body);
            d.writeInt((int) crc.getValue());
        }
        return out.toByteArray();
    }

    // ---- routes --------------------------------------------------------------------------------

    static void on(Route route, String... paths) {
        for (String p : paths) routes.put(p, route);
    }

    static {
        Resources.register();
        Board.register();
        Studios.register();
    }
}
