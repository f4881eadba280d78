package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server, which cannot be had (README). Serves the endpoints the client
 * calls under /api/ with the envelope {"meta":{"code":1,...},"data":{...}}, the ticket cookie p and
 * cursor paging, computing every answer from its in-memory {@link Store}; image bytes under /img/.
 * Listens on loopback: http on standin.http.port (80), https on standin.https.port (443) with the
 * self-signed key in standin.keystore; the JVM host file maps the API host name to 127.0.0.1.
 * Unknown paths answer an error and are logged; with -Dstandin.log=true every answer is logged.
 */
public class StandInServer {
    public static final ObjectMapper JSON = new ObjectMapper();
    private static StandInServer running;

    public final Store store = new Store();
    /** Each API call answered, as "path code", in order. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    public PushServer push;

    public interface Route { Object handle(Req req) throws Exception; }

    /** An answer with meta.code other than 1. */
    public static class ApiError extends Exception {
        final int code;
        public ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** One request: merged query, form and multipart fields, the uploaded parts and the caller. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String ticket, method;
        public Store.User user;
        Req(String path) { this.path = path; }
        public String get(String k) { return params.get(k); }
        public String get(String k, String def) { String v = params.get(k); return v == null || v.isEmpty() ? def : v; }
        public int getInt(String k, int def) { try { return Integer.parseInt(params.get(k)); } catch (Exception e) { return def; } }
        public String need(String k) throws ApiError {
            String v = params.get(k);
            if (v == null || v.isEmpty()) throw new ApiError(40001, "missing parameter " + k);
            return v;
        }
        public Store.User me() throws ApiError {
            if (user == null) throw new ApiError(401, "login required");
            return user;
        }
    }

    /**
     * Starts a fresh stand-in (ports from system properties) and returns it. A stand-in already
     * listening, from this or another class loader (each Robolectric sandbox loads its own), is
     * stopped first: each run or test starts with an empty store.
     */
    public static synchronized StandInServer start() throws Exception {
        Object previous = System.getProperties().get("standin.stop");
        if (previous instanceof Runnable) ((Runnable) previous).run();
        StandInServer s = new StandInServer();
        s.listen(Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443),
                Integer.getInteger("standin.push.port", 9999));
        System.getProperties().put("standin.stop", (Runnable) s::stop);
        running = s;
        return running;
    }

    public static StandInServer get() { return running; }

    /** The loopback address it listens on (standin.address, 127.0.0.1 unless set). */
    public static String address() { return System.getProperty("standin.address", "127.0.0.1"); }

    public StandInServer() {
        Routes.register(this);
    }

    public void route(String path, Route r) { routes.put(path, r); }

    void listen(int httpPort, int httpsPort, int pushPort) throws Exception {
        InetAddress lo = InetAddress.getByName(address());
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 64);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        String ks = System.getProperty("standin.keystore");
        if (ks != null) {
            char[] pw = System.getProperty("standin.keystore.password", "standin").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(ks)) { store.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        push = new PushServer(this, pushPort);
        push.start();
    }

    public void stop() {
        System.getProperties().remove("standin.stop");
        http.stop(0);
        if (https != null) https.stop(0);
        push.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                byte[] bytes = store.images.get(path.substring(5).replaceAll("\\..*$", ""));
                if (bytes == null) { send(ex, 404, "text/plain", new byte[0]); return; }
                send(ex, 200, "image/jpeg", bytes);
                return;
            }
            if (!path.startsWith("/api/")) { send(ex, 404, "text/plain", new byte[0]); return; }
            Req req = parse(ex, path.substring(5));
            Route r = routes.get(req.path);
            Map<String, Object> body = new LinkedHashMap<>();
            Map<String, Object> meta = new LinkedHashMap<>();
            body.put("meta", meta);
            if (r == null) {
                System.out.println("[stand-in] unknown path " + ex.getRequestMethod() + " /api/" + req.path + " " + req.params);
                meta.put("code", 40400);
                meta.put("errInfo", "unknown path /api/" + req.path);
            } else {
                try {
                    Object data;
                    synchronized (store) { data = r.handle(req); }
                    meta.put("code", 1);
                    if (data != null) body.put("data", data);
                } catch (ApiError e) {
                    meta.put("code", e.code);
                    meta.put("errInfo", e.getMessage());
                }
            }
            meta.put("timestamp", System.currentTimeMillis());
            requests.add(req.path + " " + meta.get("code"));
            if (Boolean.getBoolean("standin.log")) System.out.println("[stand-in] " + ex.getRequestMethod() + " /api/" + req.path + " -> " + meta.get("code"));
            send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(path);
        req.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("p")) req.ticket = kv[1].replace("\"", "");
            }
        }
        if (req.ticket == null) req.ticket = req.params.get("p");
        req.user = req.ticket == null ? null : store.byTicket(req.ticket);
        return req;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i <= body.length - sep.length; i++) {
            boolean hit = true;
            for (int j = 0; j < sep.length && hit; j++) hit = body[i + j] == sep[j];
            if (hit) { marks.add(i); i += sep.length - 1; }
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + sep.length + 2, end = marks.get(m + 1) - 2;
            String part = new String(body, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] value = java.util.Arrays.copyOfRange(body, start + headEnd + 4, end);
            if (head.contains("filename=") || head.toLowerCase().contains("content-type: application/octet") || head.toLowerCase().contains("content-type: image") || head.toLowerCase().contains("content-type: audio")) {
                req.files.put(name, value);
            } else {
                req.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
