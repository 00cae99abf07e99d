// Stand-in for the app's backend (HOST_MOBILE_API, HOST_FILE_API) and WeChat's cgi-bin (HOST_WEICHAT), which cannot be had.
package server;

import com.google.gson.Gson;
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
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves every path under /guns-admin/ (also at the root), so the three base URLs can all be
 * http://127.0.0.1:PORT/guns-admin/. Own-backend replies are HTTP 200 with
 * {"status", "message"[, "data"]}; status 200 is success. WeChat's cgi-bin replies are plain.
 * Paths under api/ need the token from the login reply (header "token"). Web pages (docs/...) are
 * the files in docs/ beside the seed file.
 */
public class BackendServer {
    /** System property naming the seed file; default stubs/server/seed.json under the working directory. */
    public static final String SEED_PROPERTY = "backend.seed";
    private static final String ROOT = "/guns-admin/";

    interface Handler {
        JsonObject handle(Call call);
    }

    private final HttpServer mHttp;
    private final Store mStore = new Store();
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Gson mGson = new Gson();
    private final Path mDocs;

    private BackendServer(int port) throws IOException {
        String seed = System.getProperty(SEED_PROPERTY, "stubs/server/seed.json");
        mStore.load(seed);
        mDocs = Paths.get(seed).toAbsolutePath().getParent().resolve("docs");
        AccountApi.register(this);
        SchoolApi.register(this);
        // Binds to the loopback address only, so unlike the app's public backend it answers only
        // clients running on this same host.
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
        System.out.println("[backend] serving " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** The base URL for HOST_MOBILE_API, HOST_FILE_API and HOST_WEICHAT alike. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ROOT;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The last check code issued for the account (no SMS or e-mail is sent), or null. */
    public String lastCode(String account) {
        synchronized (mStore) {
            return mStore.lastCode(account);
        }
    }

    /** A copy of the stored user, or null. */
    public JsonObject user(String userId) {
        synchronized (mStore) {
            JsonObject user = mStore.users.get(userId);
            return user == null ? null : user.deepCopy();
        }
    }

    /** Copies of the feedback sent so far, oldest first. */
    public JsonArray feedback() {
        synchronized (mStore) {
            return mStore.feedback.deepCopy();
        }
    }

    void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path.substring(1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + ROOT;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("files/")) {
                Store.StoredFile file;
                synchronized (mStore) {
                    file = mStore.files.get(path.split("/")[1]);
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String mime = URLConnection.guessContentTypeFromName(file.name);
                    send(ex, 200, mime != null ? mime : "application/octet-stream", file.bytes);
                }
                return;
            }
            if (path.startsWith("docs/")) {
                Path page = mDocs.resolve(path.substring(5));
                if (Files.isRegularFile(page)) {
                    send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Handler handler = mRoutes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            if (!type.startsWith("multipart/") && raw.length > 0) {
                JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                body = e.isJsonObject() ? e.getAsJsonObject() : body;
            }
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null && ex.getRequestHeaders().getFirst("Authorization") != null) {
                token = ex.getRequestHeaders().getFirst("Authorization").replaceFirst("^Bearer ", "");
            }
            token = token != null ? token : query.get("token") != null ? query.get("token") : Call.str(body, "token");
            Call call = new Call(mStore, body, query, token, base, type, raw);
            JsonObject reply = new JsonObject();
            synchronized (mStore) {
                try {
                    if (path.startsWith("api/") && (call.user = mStore.userByToken(token)) == null) {
                        throw Call.error(401, "登录已失效，请重新登录");
                    }
                    JsonObject data = handler.handle(call);
                    if (path.startsWith("cgi-bin/")) {
                        reply = data;
                    } else {
                        reply.addProperty("status", 200);
                        reply.addProperty("message", "成功");
                        if (data != null) {
                            reply.add("data", data);
                        }
                    }
                } catch (Call.ApiError e) {
                    reply.addProperty("status", e.status);
                    reply.addProperty("message", e.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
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

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return map;
    }
}
