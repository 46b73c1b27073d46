/*
 * Stand-in for the app's three backend hosts (RequestUrl.getIxroRioHost(), getHost(), getPHPHost())
 * and the few fixed hosts the code names. One JDK HTTP(S) server on 127.0.0.1: HTTPS on 443 and
 * 8018, HTTP on 8099, one self-signed certificate (keystore.p12) for every name in ./hosts.
 * Routes are dispatched on Host header + path + method; data comes from data/*.json and what the
 * app writes is kept in memory. Route groups register themselves in routes() below. One more
 * HTTPS listener on 127.0.0.2:8099 serves upload.example, whose port the HTTP hosts share.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String L = "www.learning-portal.example", C = "course-center.example", P = "course-php.example";
    public static final String PASSWORD = "changeit";
    /** The API secret (AppConstants.ApiSecretKey) the start and the tests give the app. */
    public static final String SECRET = "st4nd-in-s3cret!";
    public static final Gson GSON = new Gson();

    /** A route: gets the parsed request, returns a String (sent as is), bytes or a Blob, or anything Gson writes. */
    public interface Handler { Object handle(Req r) throws Exception; }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, JsonArray> DATA = new HashMap<>();
    private static final Map<String, Map<String, Object>> MEMO = new HashMap<>();
    private static File dir;

    private StubServer() {}

    private static void routes() {
        route("POST", "localhost", "/reset", r -> { reset(); return "ok"; });
        Discussions.register();
        Accounts.register();
        Catalogue.register();
        Purchases.register();
        Classes.register();
        Learning.register();
        Evaluations.register();
        ClassRoom.register();
        AppInfo.register();
        Profile.register();
        Orders.register();
        Certificates.register();
        Content.register();
        Uploads.register();
        Papers.register();
        QuestionBank.register();
    }

    /**
     * Adds a route; method "*" matches any method. Path starts with "/"; path "/*" takes the
     * host's paths that no other route has. A handler may return bytes (sent as a file) or throw
     * FileNotFoundException (answered 404).
     */
    public static void route(String method, String host, String path, Handler h) {
        ROUTES.put(method + " " + host + path, h);
    }

    /**
     * Binds the ports once per JVM; later calls return at once. The mark is a system property
     * because Robolectric may load this class once per sandbox class loader.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.started") != null) return;
        dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        reset();
        routes();
        SSLContext ssl = sslContext(new File(dir, "keystore.p12"));
        for (int port : new int[]{443, 8018}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(s);
        }
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 8099), 0));
        HttpsServer upload = HttpsServer.create(new InetSocketAddress("127.0.0.2", 8099), 0);
        upload.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(upload);
        System.setProperty("stubserver.started", "true");
    }

    /**
     * SunJSSE context from the keystore. Robolectric puts Conscrypt first among the providers, and
     * the first JDK server handshake then fails for good; so Conscrypt is taken out while the JDK
     * TLS classes initialise, and put back at the same place. Conscrypt's X25519 key generator
     * refuses the JDK's parameters, so the JDK side keeps to the NIST curves.
     */
    private static SSLContext sslContext(File keystore) throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        int pos = java.util.Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1");
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
        }
    }

    private static void serve(HttpServer s) {
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        s.createContext("/", StubServer::exchange);
        s.start();
    }

    private static void exchange(HttpExchange ex) {
        try {
            int status = 200;
            Object out;
            try {
                Req r = new Req(ex);
                Handler h = ROUTES.get(r.method + " " + r.host + r.path);
                if (h == null) h = ROUTES.get("* " + r.host + r.path);
                if (h == null) h = ROUTES.get(r.method + " " + r.host + "/*");
                if (h == null) {
                    status = 404;
                    out = obj("status", 404, "msg", "no route: " + r.method + " " + r.host + r.path);
                } else {
                    synchronized (DATA) { out = h.handle(r); }
                }
            } catch (java.io.FileNotFoundException e) {
                status = 404;
                out = obj("status", 404, "msg", "no such file: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = obj("status", 500, "msg", String.valueOf(e));
            }
            if (out instanceof Blob) {
                ((Blob) out).send(ex);
                return;
            }
            boolean text = out instanceof String, bytes = out instanceof byte[];
            byte[] body = bytes ? (byte[]) out : (text ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", bytes ? "application/octet-stream" : (text ? "text/plain" : "application/json") + "; charset=utf-8");
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Back to the data files: what the app wrote and the in-memory state are dropped (POST localhost:8099/reset). */
    static void reset() throws Exception {
        synchronized (DATA) {
            DATA.clear();
            MEMO.clear();
            File[] files = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
            java.util.Arrays.sort(files == null ? new File[0] : files);
            for (File f : files == null ? new File[0] : files) {
                table(f.getName().replaceAll("\\..*", "")).addAll(JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server: https://127.0.0.1:443, https://127.0.0.1:8018, http://127.0.0.1:8099");
    }

    // ---- data -------------------------------------------------------------------------------

    /** A file under data/ (e.g. files/... that the image host serves). */
    public static File dataFile(String path) {
        return new File(new File(dir, "data"), path);
    }

    /** The live (mutable) rows of data/<name>.json and data/<name>.<part>.json; an empty table if there is no such file. */
    public static JsonArray table(String name) {
        return DATA.computeIfAbsent(name, k -> new JsonArray());
    }

    /** A named in-memory map (sessions, codes, counters) that a reset empties. */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> memo(String name) {
        return (Map<String, T>) MEMO.computeIfAbsent(name, k -> new HashMap<>());
    }

    /** Copies of the rows of a table that pass the filter, in table order. */
    public static JsonArray where(String name, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(name)) if (filter.test(e.getAsJsonObject())) out.add(e.deepCopy());
        return out;
    }

    /** Largest value of an int field in a table plus one (ids for new rows). */
    public static int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : table(name)) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }

    /** A field the app encrypted with AESUtils (AES/ECB, PKCS#7 = PKCS#5 on 16-byte blocks, Base64); null if it isn't one. */
    public static String decrypt(String base64) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- envelopes (endpoints.md §2) -----------------------------------------------------------

    /** A JSON object from key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** Host L: the bare object or array, "0" when there is nothing. */
    public static Object bare(JsonElement e) {
        return e == null || e.isJsonNull() || (e.isJsonArray() && e.getAsJsonArray().size() == 0) ? "0" : e;
    }

    /** Host L error text; the client shows what follows "error:". */
    public static String lError(String msg) {
        return "error:" + msg;
    }

    /** Host C: {status, msg, data}, 200 = ok. */
    public static JsonObject c(int status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    /** Host P: {status: "success"|"fail", msg, data}. */
    public static JsonObject p(boolean ok, String msg, Object data) {
        return obj("status", ok ? "success" : "fail", "msg", msg, "data", data);
    }

    /** Host P: {code, msg, result}, 0 = ok. */
    public static JsonObject code(int code, String msg, Object result) {
        return obj("code", code, "msg", msg, "result", result);
    }

    /** A file's bytes as an answer: the whole file, or the byte range the request names (206). */
    public static final class Blob {
        final byte[] data;
        final String type;

        public Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }

        void send(HttpExchange ex) throws Exception {
            String range = String.valueOf(ex.getRequestHeaders().getFirst("Range"));
            int from = 0, to = data.length - 1, status = 200;
            if (range.matches("bytes=\\d+-\\d*")) {
                from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                to = range.endsWith("-") ? to : Math.min(to, Integer.parseInt(range.replaceAll(".*-", "")));
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, Math.max(0, to - from + 1) == 0 ? -1 : to - from + 1);
            try (OutputStream os = ex.getResponseBody()) { os.write(data, from, Math.max(0, to - from + 1)); }
        }
    }

    // ---- requests -----------------------------------------------------------------------------

    /** A parsed request: query string and form, multipart or JSON-object body in one map. */
    public static final class Req {
        public final String method, host, path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            form(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.startsWith("multipart/form-data")) multipart(ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("json")) json();
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                JsonElement v = kv.getValue();
                params.put(kv.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }

        /** Text parts go to params, parts with a filename to files (bytes). */
        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                else params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** The parameter, or "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first of the names that is absent or empty, or null when all are there. */
        public String missing(String... names) {
            for (String n : names) if (p(n).trim().isEmpty()) return n;
            return null;
        }
    }
}
