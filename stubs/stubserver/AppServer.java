// Stand-in for the app's own server (HttpUtils.BaseUrl) and the Qiniu upload service: a small in-memory
// HTTP server (JDK com.sun.net.httpserver), seeded from stubs/stubserver/seed.json. Every answer is
// computed from its data and the caller's "token" header.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

public class AppServer {
    private static final int PAGE_SIZE = 10;
    private final Gson gson = new Gson();
    private HttpServer http;
    private JsonObject appClient;
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();   // login token -> userId
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();      // upload key -> bytes
    private final List<JsonObject> feedback = new ArrayList<>();

    public static AppServer start() {
        try {
            return new AppServer().listen();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private AppServer listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                AppServer.this.handle(ex);
            }
        });
        String text = new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text.replace("${baseUrl}", baseUrl())).getAsJsonObject();
        appClient = seed.getAsJsonObject("appClient");
        for (JsonElement u : seed.getAsJsonArray("users"))
            users.put(u.getAsJsonObject().get("userId").getAsInt(), u.getAsJsonObject());
        for (JsonElement q : seed.getAsJsonArray("questions"))
            questions.add(q.getAsJsonObject());
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tokens").entrySet())
            tokens.put(t.getKey(), t.getValue().getAsInt());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // Read methods for tests: copies of the stored state.
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized JsonObject user(int userId) {
        return users.get(userId).deepCopy();
    }

    public synchronized JsonObject question(int id) {
        return findQuestion(id).deepCopy();
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
            upload(ex, in);
        } else if (path.startsWith("/file/")) {
            byte[] f = files.get(path.substring(6));
            if (f == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                send(ex, 200, f);
            }
        } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
            ex.sendResponseHeaders(415, -1);   // the API reads JSON bodies only
        } else {
            JsonObject body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Integer me = tokens.get(ex.getRequestHeaders().getFirst("token"));
            JsonObject reply;
            if (path.equals("/api/login"))
                reply = login(body);
            else if (me == null)
                reply = result(401, "Please log in again", null);
            else
                reply = call(path, body, users.get(me));
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
        ex.close();
    }

    private JsonObject call(String path, JsonObject body, JsonObject me) {
        int myId = me.get("userId").getAsInt();
        switch (path) {
            case "/fate/api/account/user/update":
                me.addProperty("isHidden", body.get("isHidden").getAsInt());
                return result(0, "success", null);
            case "/api/user/update":
                for (Map.Entry<String, JsonElement> e : body.entrySet())
                    if (!e.getKey().equals("appType") && !e.getKey().equals("clientNum") && !e.getKey().equals("userId"))
                        me.add(e.getKey(), e.getValue());
                return result(0, "success", null);
            case "/api/upload/token":
                // Qiniu upload tokens are access key, HMAC-SHA1 signature and encoded put policy,
                // and Qiniu checks both the signature and the deadline. Here the middle part is a
                // random UUID and the deadline is never read. A token passes only if this server
                // issued it.
                String policy = "{\"scope\":\"hookup\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                String upToken = "stub-ak:" + UUID.randomUUID() + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                uploadTokens.add(upToken);
                return result(0, "success", gson.toJsonTree(upToken));
            case "/api/feedback":
                body.addProperty("fromUserId", myId);
                feedback.add(body);
                return result(0, "success", null);
            case "/api/question/toMe":      // asked of me, not answered yet
                return page(body, myId, "toUserId", false, "fromUserId");
            case "/api/question/mine":      // asked by me
                return page(body, myId, "fromUserId", null, "toUserId");
            case "/api/answer/toMe":        // my questions that got an answer
                return page(body, myId, "fromUserId", true, "toUserId");
            case "/api/answer/toOther":     // questions I answered
                return page(body, myId, "toUserId", true, "fromUserId");
            case "/api/question/answer":
                JsonObject q = findQuestion(body.get("questionId").getAsInt());
                String key = body.get("key").getAsString();
                if (q == null || q.get("toUserId").getAsInt() != myId
                        || q.get("fromUserId").getAsInt() != body.get("userId").getAsInt())
                    return result(1, "No such question", null);
                if (!q.get("answer").isJsonNull())
                    return result(1, "Already answered", null);
                if (!q.getAsJsonArray("answers").contains(gson.toJsonTree(key)))
                    return result(1, "No such answer", null);
                q.addProperty("answer", key);
                return result(0, "success", null);
            default:
                return result(404, "Unknown call " + path, null);
        }
    }

    private JsonObject login(JsonObject body) {
        boolean byEmail = "email".equals(body.get("type").getAsString());
        String account = body.get(byEmail ? "email" : "userName").getAsString();
        for (JsonObject u : users.values()) {
            if (account.equals(u.get(byEmail ? "email" : "userName").getAsString())) {
                if (!u.get("password").getAsString().equals(body.get("password").getAsString()))
                    return result(1, "Incorrect password", null);
                String token = UUID.randomUUID().toString();
                tokens.put(token, u.get("userId").getAsInt());
                JsonObject tokenDto = new JsonObject();
                tokenDto.addProperty("token", token);
                JsonObject account1 = new JsonObject();
                account1.add("gmFlag", u.get("gmFlag"));
                account1.add("createTime", u.get("createTime"));
                account1.addProperty("loginTime", System.currentTimeMillis());
                JsonObject userInfo = u.deepCopy();
                userInfo.remove("password");
                JsonObject data = new JsonObject();
                data.add("tokenDto", tokenDto);
                data.add("userInfo", userInfo);
                data.add("appClient", appClient);
                data.add("account", account1);
                return result(0, "success", data);
            }
        }
        return result(1, "Account does not exist", null);
    }

    // One page of the questions where field == me (answered: null = either), each with the other party.
    private JsonObject page(JsonObject body, int me, String field, Boolean answered, String other) {
        int pageNum = body.get("pageNum").getAsInt();
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : PAGE_SIZE;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : questions)
            if (q.get(field).getAsInt() == me && (answered == null || answered != q.get("answer").isJsonNull()))
                all.add(q);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
            JsonObject q = all.get(i);
            JsonObject u = users.get(q.get(other).getAsInt());
            JsonObject userInfo = new JsonObject();
            userInfo.add("userId", u.get("userId"));
            userInfo.add("nickName", u.get("nickName"));
            JsonObject row = new JsonObject();
            row.add("id", q.get("id"));
            row.add("question", q.get("question"));
            row.add("answers", q.get("answers"));
            row.add("answer", q.get("answer"));
            row.add("userInfo", userInfo);
            list.add(row);
        }
        return result(0, "success", list);
    }

    private JsonObject findQuestion(int id) {
        for (JsonObject q : questions)
            if (q.get("id").getAsInt() == id)
                return q;
        return null;
    }

    // Qiniu form upload: multipart fields file, key, token (and crc32); answers {"key","hash"}.
    private void upload(HttpExchange ex, byte[] in) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(in, StandardCharsets.ISO_8859_1);   // one char per byte
        Map<String, byte[]> fields = new HashMap<>();
        for (int start = all.indexOf(boundary); ; ) {
            int next = all.indexOf(boundary, start + boundary.length());
            if (next < 0)
                break;
            String part = all.substring(start + boundary.length() + 2, next - 2);   // between CRLFs
            int headEnd = part.indexOf("\r\n\r\n");
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"") + 6;
            fields.put(head.substring(n, head.indexOf('"', n)), part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
            start = next;
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        if (!fields.containsKey("token") || !uploadTokens.contains(new String(fields.get("token"), StandardCharsets.UTF_8))) {
            status = 401;
            reply.addProperty("error", "bad token");
        } else {
            // Unlike Qiniu, this stub never checks the crc32 field, so a wrong checksum is not
            // rejected. It also fails on a form with no key field, where Qiniu names the file by
            // its hash.
            String key = new String(fields.get("key"), StandardCharsets.UTF_8);
            CRC32 crc = new CRC32();
            crc.update(fields.get("file"));
            files.put(key, fields.get("file"));
            reply.addProperty("key", key);
            // Qiniu returns its own etag-style hash of the file here; this stub returns the hex
            // CRC32 of the bytes instead.
            reply.addProperty("hash", Long.toHexString(crc.getValue()));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, status, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
