/*
 * Stand-in for the app's backend: a small local replacement of the HTTP service the app reaches
 * through Retrofit (app/callback/ApiService.java), written from the app's own calls. It keeps real
 * in-memory state (users, login codes, tokens, profiles, favors, posts, albums, certificates,
 * chat messages ...), answers in the app's envelope {"code","message","data"} and serves the files
 * it stores. Not a copy of any real service; JDK HttpServer + Gson only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.Http.ApiError;
import backend.Http.Req;
import backend.Store.Attach;
import backend.Store.Cert;
import backend.Store.ChatMsg;
import backend.Store.Comment;
import backend.Store.NewsMsg;
import backend.Store.Photo;
import backend.Store.Post;
import backend.Store.Reply;
import backend.Store.Token;
import backend.Store.User;

/**
 * Main class. Settings (system properties):
 * <ul>
 * <li>stub.port (main only, default 8089) - listens on 127.0.0.1 only</li>
 * <li>stub.dataDir - folder with regions.json and seed.json (default: stubs/server/data found from
 * the working directory)</li>
 * <li>stub.tokenTtlSeconds (7200), stub.codeTtlSeconds (300), stub.codeIntervalSeconds (0),
 * stub.matchPerDay (3), stub.certReviewSeconds (0), stub.latestVersion (1.0.0),
 * stub.forceUpgrade (0), stub.quiet (false: log each request)</li>
 * </ul>
 */
public final class StubServer {

    static final String CODE_OK = "0";
    /** No token, or a token this server never issued: the app clears its login. */
    static final String CODE_NO_TOKEN = "102001";
    /** Token expired: the app calls auth/refreshToken. */
    static final String CODE_TOKEN_EXPIRED = "102002";
    /** Token revoked by logout: the app clears its login. */
    static final String CODE_TOKEN_REVOKED = "102003";
    /** Profile not made yet: the app opens InitProfileActivity. */
    static final String CODE_NO_PROFILE = "102004";
    /** Real name not verified: the app opens CertRealNameActivity. */
    static final String CODE_NO_REALNAME = "102005";
    /** Any other business error: the app only shows the message. */
    static final String CODE_BUSINESS = "102006";

    static final String CHAT_SALT = "YOUR_CHAT_PASSWORD_SALT";

    private interface Handler {
        JsonElement handle(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store s = new Store();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ZoneId zone = ZoneId.systemDefault();

    private final long tokenTtlMs = Long.getLong("stub.tokenTtlSeconds", 7200L) * 1000L;
    private final long codeTtlMs = Long.getLong("stub.codeTtlSeconds", 300L) * 1000L;
    private final long codeIntervalMs = Long.getLong("stub.codeIntervalSeconds", 0L) * 1000L;
    private final int matchPerDay = Integer.getInteger("stub.matchPerDay", 3);
    private final long certReviewMs = Long.getLong("stub.certReviewSeconds", 0L) * 1000L;
    private final String latestVersion = System.getProperty("stub.latestVersion", "1.0.0");
    private final String forceUpgrade = System.getProperty("stub.forceUpgrade", "0");
    private final boolean quiet = Boolean.getBoolean("stub.quiet");
    private final byte[] apk = Seed.apk(latestVersion);

    private StubServer(int port) throws IOException {
        Seed.load(s, System.currentTimeMillis());
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes as api.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last login code the stand-in SMS gateway sent to mobile, or null. */
    public static String lastCode(String mobile) {
        return Store.LAST_CODES.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 8089);
        StubServer server = start(port);
        System.out.println("[stub] backend listening on " + server.baseUrl());
        System.out.println("[stub] seed users: " + server.seedSummary());
    }

    private String seedSummary() {
        StringBuilder b = new StringBuilder();
        synchronized (s) {
            for (User u : s.users.values()) {
                b.append(u.id).append(u.mobile == null ? "(platform)" : "/" + u.mobile).append(' ');
            }
        }
        return b.toString().trim();
    }

    // ---- transport ------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/files/") && isGet(ex)) {
                file(ex, path.substring(7));
            } else if (path.startsWith("/pages/") && isGet(ex)) {
                page(ex, path.substring(7));
            } else if (path.startsWith("/download/") && isGet(ex)) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/debug/sms") && isGet(ex)) {
                String mobile = Http.parseUrlEncoded(ex.getRequestURI().getRawQuery()).containsKey("mobile")
                        ? Http.parseUrlEncoded(ex.getRequestURI().getRawQuery()).get("mobile").get(0) : "";
                String code = lastCode(mobile);
                send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8",
                        (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static boolean isGet(HttpExchange ex) {
        return "GET".equalsIgnoreCase(ex.getRequestMethod()) || "HEAD".equalsIgnoreCase(ex.getRequestMethod());
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex, path);
        Handler h = routes.get(r.method + " " + path);
        if (h == null) {
            boolean known = false;
            for (String k : routes.keySet()) known |= k.endsWith(" " + path);
            JsonObject env = envelope(known ? CODE_BUSINESS : "404", known ? "请求方式不对" : "没有这个接口：" + path, JsonNull.INSTANCE);
            log(r, known ? "405" : "404");
            send(ex, known ? 405 : 404, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject env;
        synchronized (s) {
            try {
                env = envelope(CODE_OK, "操作成功", h.handle(r));
            } catch (ApiError e) {
                env = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
            }
        }
        log(r, env.get("code").getAsString());
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void log(Req r, String code) {
        if (!quiet) System.out.println("[http] " + r.method + " /api/" + r.path + " -> " + code);
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        int dot = name.indexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        Attach a;
        synchronized (s) {
            a = s.attaches.get(id);
        }
        if (a == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, a.mime, a.data);
        }
    }

    private void page(HttpExchange ex, String name) throws IOException {
        String title;
        String body;
        if (name.startsWith("agreement")) {
            title = "User agreement";
            body = "<p>This is the user agreement page of the local stand-in backend.</p>";
        } else if (name.startsWith("privacy")) {
            title = "Privacy policy";
            body = "<p>This is the privacy policy page of the local stand-in backend. Data lives in memory only.</p>";
        } else if (name.startsWith("share")) {
            title = "Share";
            body = "<p>Shared from the app. Download: <a href=\"/download/app-release.apk\">app-release.apk</a></p>";
        } else if (name.startsWith("realname")) {
            String q = ex.getRequestURI().getQuery();
            title = "Real-name check";
            body = "<p>Stand-in face check for " + (q == null ? "" : escape(q))
                    + ". Return to the app to finish.</p>";
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- auth -----------------------------------------------------------------------------

    private static ApiError err(String message) {
        return new ApiError(CODE_BUSINESS, message);
    }

    private static String bearer(Req r) {
        String h = r.header("authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
        return h.isEmpty() || "null".equals(h) ? null : h;
    }

    private Token token(Req r, boolean allowExpired) {
        String tok = bearer(r);
        if (tok == null) throw new ApiError(CODE_NO_TOKEN, "请先登录");
        Token t = s.tokens.get(tok);
        if (t == null || s.user(t.uid) == null) throw new ApiError(CODE_NO_TOKEN, "登录已失效，请重新登录");
        if (t.revoked) throw new ApiError(CODE_TOKEN_REVOKED, "您已退出登录，请重新登录");
        if (!allowExpired && System.currentTimeMillis() > t.expiresAt) {
            throw new ApiError(CODE_TOKEN_EXPIRED, "登录已过期，正在刷新");
        }
        return t;
    }

    private static final String[] CLIENT_HEADERS = {"os_type", "app_version", "device_model", "device_id", "longitude", "latitude"};

    private User auth(Req r) {
        User u = s.user(token(r, false).uid);
        for (String h : CLIENT_HEADERS) {
            String v = r.header(h);
            if (v != null) u.client.put(h, v);
        }
        return u;
    }

    private User profiled(Req r) {
        User u = auth(r);
        if (!u.hasProfile()) throw new ApiError(CODE_NO_PROFILE, "请先完善个人资料");
        return u;
    }

    private Token issueToken(User u) {
        String tok = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        Token t = new Token(tok, u.id, System.currentTimeMillis() + tokenTtlMs);
        s.tokens.put(tok, t);
        return t;
    }

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- rendering ------------------------------------------------------------------------


    private static JsonObject ok() {
        return new JsonObject();
    }

    private String url(Req r, String attachId) {
        Attach a = attachId == null ? null : s.attaches.get(attachId);
        return a == null ? "" : r.base + "/files/" + a.id + a.ext;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String x : list) a.add(x);
        return a;
    }

    /** BaseUserInfo as the app reads it; every field is a string, never null. */
    private JsonObject user(Req r, User u, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        for (String k : Store.PROFILE_FIELDS) o.addProperty(k, u.get(k));
        boolean self = u.id.equals(viewerId);
        if (!self) {
            o.addProperty("realname", maskName(u.get("realname")));
            o.addProperty("identity_no", maskId(u.get("identity_no")));
        }
        o.addProperty("avatar", url(r, u.avatarAttach));
        o.addProperty("cover", url(r, u.coverAttach != null ? u.coverAttach : u.avatarAttach));
        o.addProperty("city_name", s.cityName(u.get("city_code")));
        o.addProperty("age", Store.age(u.get("birth_date"), zone));
        o.addProperty("user_tag", s.userTag(u, zone));
        return o;
    }

    private static String maskName(String n) {
        if (n.length() <= 1) return n;
        StringBuilder b = new StringBuilder(n.substring(0, 1));
        for (int i = 1; i < n.length(); i++) b.append('*');
        return b.toString();
    }

    private static String maskId(String n) {
        if (n.length() <= 8) return n;
        StringBuilder b = new StringBuilder(n.substring(0, 4));
        for (int i = 4; i < n.length() - 4; i++) b.append('*');
        return b.append(n.substring(n.length() - 4)).toString();
    }

    /** MineInfo / LoginInfo counters added to the user. */
    private JsonObject mine(Req r, User u) {
        JsonObject o = user(r, u, u.id);
        o.addProperty("fan_num", s.fanCount(u.id));
        o.addProperty("favor_num", s.favorCount(u.id));
        o.addProperty("view_num", s.viewCount(u.id));
        o.addProperty("has_uncert", s.hasUncert(u.id, System.currentTimeMillis(), certReviewMs));
        return o;
    }

    private JsonObject loginInfo(Req r, User u, Token t) {
        JsonObject o = mine(r, u);
        o.addProperty("access_token", t.token);
        o.addProperty("expire_at", Store.fmt(t.expiresAt, zone, "yyyy-MM-dd HH:mm:ss"));
        return o;
    }

    private JsonObject post(Req r, Post p, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("day", Store.fmt(p.time, zone, "dd"));
        o.addProperty("month", Store.fmt(p.time, zone, "M"));
        o.addProperty("content", p.content);
        JsonArray atts = new JsonArray();
        for (String a : p.attachIds) atts.add(url(r, a));
        o.add("attaches", atts);
        o.addProperty("positive_num", String.valueOf(p.likes.size()));
        o.addProperty("comment_num", String.valueOf(p.commentCount()));
        o.addProperty("address", p.address == null ? "" : p.address);
        o.addProperty("created_time", Store.fmt(p.time, zone, "yyyy-MM-dd HH:mm"));
        o.addProperty("is_thumb", p.likes.contains(viewerId) ? "1" : "0");
        JsonArray cs = new JsonArray();
        for (Comment c : p.comments) {
            User cu = s.user(c.uid);
            JsonObject co = new JsonObject();
            co.addProperty("id", c.id);
            co.addProperty("uid", c.uid);
            co.addProperty("content", c.content);
            co.addProperty("create_time", Store.fmt(c.time, zone, "yyyy-MM-dd HH:mm"));
            co.addProperty("avatar", cu == null ? "" : url(r, cu.avatarAttach));
            co.addProperty("nickname", cu == null ? "" : cu.get("nickname"));
            JsonArray rs = new JsonArray();
            for (Reply re : c.replies) {
                User ru = s.user(re.uid);
                User tu = s.user(re.toUid);
                JsonObject ro = new JsonObject();
                ro.addProperty("id", re.id);
                ro.addProperty("uid", re.uid);
                ro.addProperty("content", re.content);
                ro.addProperty("nickname", ru == null ? "" : ru.get("nickname"));
                ro.addProperty("to_nickname", tu == null ? "" : tu.get("nickname"));
                ro.addProperty("create_time", Store.fmt(re.time, zone, "yyyy-MM-dd HH:mm"));
                rs.add(ro);
            }
            co.add("child", rs);
            cs.add(co);
        }
        o.add("comments", cs);
        return o;
    }

    private JsonObject emptyPost() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "day", "month", "content", "address", "created_time"}) o.addProperty(k, "");
        o.add("attaches", new JsonArray());
        o.addProperty("positive_num", "0");
        o.addProperty("comment_num", "0");
        o.add("comments", new JsonArray());
        return o;
    }

    private JsonObject newsItem(Req r, Post p, String viewerId) {
        JsonObject o = new JsonObject();
        o.add("news", post(r, p, viewerId));
        User u = s.user(p.uid);
        o.add("user", u == null ? JsonNull.INSTANCE : user(r, u, viewerId));
        if (u != null && p.anonymous && !u.id.equals(viewerId)) {
            o.getAsJsonObject("user").addProperty("nickname", "");
            o.getAsJsonObject("user").addProperty("avatar", "");
        }
        return o;
    }

    /** A page of the users in {user id -> time}, newest first, each as a relation row. */
    private JsonObject relationPage(Req r, User me, Map<String, Long> rel) {
        List<Map.Entry<String, Long>> es = new ArrayList<>(rel.entrySet());
        es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : es) {
            User u = s.user(e.getKey());
            if (u != null) rows.add(relation(r, me, u, e.getValue()));
        }
        return page(r, rows, 20);
    }

    /** User + create_time + satisfied_num (how many of my love-standard items they meet). */
    private JsonObject relation(Req r, User me, User other, long time) {
        JsonObject o = user(r, other, me.id);
        o.addProperty("create_time", Store.fmt(time, zone, "yyyy-MM-dd HH:mm"));
        o.addProperty("satisfied_num", String.valueOf(s.satisfied(me, other, zone)[0]));
        return o;
    }

    private JsonObject cert(Cert c) {
        Store.review(c, System.currentTimeMillis(), certReviewMs);
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(c.type));
        o.addProperty("cert_type", String.valueOf(c.type));
        o.addProperty("cert_content", c.content);
        o.addProperty("status", c.status);
        o.addProperty("pass_time", "2".equals(c.status) ? Store.fmt(c.passAt, zone, "yyyy-MM-dd") : "");
        return o;
    }

    private static JsonObject page(List<? extends JsonElement> all, int index, int size) {
        if (size <= 0) size = 20;
        if (index <= 0) index = 1;
        int total = Math.max(1, (all.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("curr_page", index);
        o.addProperty("total_page", total);
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    private static JsonObject page(Req r, List<? extends JsonElement> all, int defSize) {
        return page(all, r.intParam("page_index", 1), r.intParam("page_size", defSize));
    }

    // ---- shared rules ---------------------------------------------------------------------

    private User target(Req r, String param, User me) {
        String uid = r.param(param);
        if (uid == null || uid.trim().isEmpty()) return me;
        User u = s.user(uid);
        if (u == null) throw err("用户不存在");
        return u;
    }

    /** Accepts an attach id, or a URL this server gave out for one. */
    private Attach attach(String idOrUrl, User owner) {
        if (idOrUrl == null) return null;
        String id = idOrUrl.trim();
        int slash = id.lastIndexOf('/');
        if (slash >= 0) id = id.substring(slash + 1);
        int dot = id.indexOf('.');
        if (dot >= 0) id = id.substring(0, dot);
        Attach a = s.attaches.get(id);
        if (a == null) throw err("文件不存在");
        if (owner != null && !owner.id.equals(a.owner)) throw err("不能使用他人的文件");
        return a;
    }

    /** Users shown to me: made a profile, not me, not the platform account, no block either way. */
    private List<User> others(User me, boolean oppositeSexOnly) {
        List<User> out = new ArrayList<>();
        String mySex = me.get("sex");
        for (User u : s.users.values()) {
            if (u.platform || u.id.equals(me.id) || !u.hasProfile() || s.blocked(me.id, u.id)) continue;
            if (oppositeSexOnly && ("1".equals(mySex) || "2".equals(mySex)) && mySex.equals(u.get("sex"))) continue;
            out.add(u);
        }
        return out;
    }

    private int matchRate(User me, User u) {
        int[] sat = s.satisfied(me, u, zone);
        if (sat[1] == 0) return 60 + Math.abs((me.id + ":" + u.id).hashCode()) % 30;
        return 50 + 50 * sat[0] / sat[1];
    }

    private List<User> byRate(User me, List<User> list) {
        List<User> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingInt((User u) -> -matchRate(me, u)).thenComparing(u -> u.id));
        return sorted;
    }

    private void notifyNews(String toUid, String fromUid, String type, String postId, String content) {
        if (toUid.equals(fromUid)) return;
        s.newsMsgs.add(new NewsMsg(toUid, fromUid, type, postId, content, System.currentTimeMillis()));
    }

    private Post findPost(String id) {
        Post p = id == null ? null : s.posts.get(id.trim());
        if (p == null) throw err("动态不存在");
        return p;
    }

    private String content(Req r) {
        String c = r.param("content");
        if (c == null || c.trim().isEmpty()) throw err("内容不能为空");
        return c.trim();
    }

    /** The names the init-profile screen sends in the code slots are turned into codes. */
    private void setRegion(User u, Req r, String provKey, String cityKey) {
        String p = r.param(provKey);
        String c = r.param(cityKey);
        if (c != null) {
            u.f.put(cityKey, s.cityCode(c.trim()));
            if (p == null && s.provinceOfCity(u.get(cityKey)) != null) {
                u.f.put(provKey, s.provinceOfCity(u.get(cityKey)).code);
            }
        }
        if (p != null) u.f.put(provKey, s.provinceCode(p.trim()));
    }

    private static String mime(byte[] d, String filename) {
        if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length >= 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length >= 4 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') return "image/webp";
        if (d.length >= 5 && d[0] == '#' && d[1] == '!' && d[2] == 'A' && d[3] == 'M' && d[4] == 'R') return "audio/amr";
        if (d.length >= 3 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') return "audio/mpeg";
        if (d.length >= 12 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "audio/mp4";
        String n = filename == null ? "" : filename.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a") || n.endsWith(".mp4")) return "audio/mp4";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static String ext(String mime, String filename) {
        switch (mime) {
            case "image/png": return ".png";
            case "image/jpeg": return ".jpg";
            case "image/gif": return ".gif";
            case "image/webp": return ".webp";
            case "audio/amr": return ".amr";
            case "audio/mpeg": return ".mp3";
            case "audio/mp4": return ".m4a";
            default:
                int dot = filename == null ? -1 : filename.lastIndexOf('.');
                String e = dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT);
                return e.matches("\\.[a-z0-9]{1,5}") ? e : ".bin";
        }
    }

    private Attach storeFile(Http.Part p, String owner, String sourceType) {
        String mime = mime(p.data, p.filename);
        String id = s.nextId("a");
        Attach a = new Attach(id, owner, mime, ext(mime, p.filename), p.filename, sourceType, p.data);
        s.attaches.put(id, a);
        return a;
    }

    private ChatMsg chatSend(User from, String toId, String type, String text, int duration, Http.Part file, String msgId) {
        User to = s.user(toId);
        if (to == null) throw err("用户不存在");
        if (s.blocked(from.id, to.id)) throw err("已拉黑，无法发送消息");
        String t = type == null ? "txt" : type.trim().toLowerCase(Locale.ROOT);
        switch (t) {
            case "txt": case "text": case "1": t = "txt"; break;
            case "image": case "img": case "2": t = "image"; break;
            case "voice": case "audio": case "3": t = "voice"; break;
            default: throw err("不支持的消息类型");
        }
        if (t.equals("txt") && (text == null || text.isEmpty())) throw err("消息不能为空");
        if (!t.equals("txt") && file == null) throw err("缺少文件");
        String att = file == null ? null : storeFile(file, from.id, "chat").id;
        if (msgId == null || msgId.trim().isEmpty()) msgId = UUID.randomUUID().toString();
        ChatMsg m = new ChatMsg(++s.chatSeq, msgId.trim(), from.id, to.id, t, text == null ? "" : text,
                Math.max(0, duration), att, System.currentTimeMillis());
        s.chat.add(m);
        return m;
    }

    private User chatUser(Req r) {
        String tok = r.param("token");
        String uid = tok == null ? null : s.chatTokens.get(tok.trim());
        if (uid == null) throw new ApiError(CODE_NO_TOKEN, "请先登录聊天");
        return s.user(uid);
    }

    // ---- routes ---------------------------------------------------------------------------

    private void registerRoutes() {
        routes.put("GET config/system", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("latest_version", latestVersion);
            v.addProperty("latest_download_url", r.base + "/download/app-release.apk");
            v.addProperty("is_force_upgrade", forceUpgrade);
            v.addProperty("share_url", r.base + "/pages/share.html");
            JsonObject o = new JsonObject();
            o.addProperty("agreement_url", r.base + "/pages/agreement.html");
            o.addProperty("privacy_url", r.base + "/pages/privacy.html");
            o.add("app_version", v);
            o.add("platform_user", user(r, s.user(s.platformUid), null));
            return o;
        });

        routes.put("GET regions", r -> {
            JsonArray a = new JsonArray();
            for (Store.Province p : s.regions) {
                JsonObject po = new JsonObject();
                po.addProperty("code", p.code);
                po.addProperty("name", p.name);
                JsonArray cs = new JsonArray();
                for (Store.City c : p.cities) {
                    JsonObject co = new JsonObject();
                    co.addProperty("code", c.code);
                    co.addProperty("name", c.name);
                    cs.add(co);
                }
                po.add("cities", cs);
                a.add(po);
            }
            return a;
        });

        // ---- auth ----
        routes.put("POST auth/code", r -> {
            String mobile = r.required("mobile");
            if (!mobile.matches("1\\d{10}")) throw err("手机号格式不正确");
            long now = System.currentTimeMillis();
            Store.LoginCode old = s.codes.get(mobile);
            if (old != null && now - old.sentAt < codeIntervalMs) throw err("验证码发送太频繁，请稍后再试");
            String code = String.format("%04d", random.nextInt(10_000));
            s.codes.put(mobile, new Store.LoginCode(code, now, now + codeTtlMs));
            Store.LAST_CODES.put(mobile, code);
            System.out.println("[sms] " + mobile + " code " + code);
            return ok();
        });

        routes.put("POST auth/login", r -> {
            String mobile = r.required("mobile");
            String code = r.required("code");
            Store.LoginCode lc = s.codes.get(mobile);
            if (lc == null || System.currentTimeMillis() > lc.expiresAt) {
                s.codes.remove(mobile);
                throw err("验证码已失效，请重新获取");
            }
            if (!lc.code.equals(code)) {
                if (++lc.wrongTries >= 5) s.codes.remove(mobile);
                throw err("验证码错误");
            }
            s.codes.remove(mobile);
            String uid = s.uidByMobile.get(mobile);
            User u = uid != null ? s.user(uid) : s.newUser(mobile, System.currentTimeMillis());
            return loginInfo(r, u, issueToken(u));
        });

        routes.put("POST auth/refreshToken", r -> {
            Token old = token(r, true);
            User u = s.user(old.uid);
            return loginInfo(r, u, issueToken(u));
        });

        routes.put("POST auth/logout", r -> {
            token(r, true).revoked = true;
            return ok();
        });

        // ---- profile ----
        routes.put("POST user/profile", r -> {
            User u = auth(r);
            String nickname = r.required("nickname");
            String sex = r.required("sex").trim();
            if (!"1".equals(sex) && !"2".equals(sex)) throw err("请选择性别");
            String att = r.param("attach_id");
            if (att != null && !att.trim().isEmpty()) {
                u.avatarAttach = attach(att, u).id;
                if (u.coverAttach == null) u.coverAttach = u.avatarAttach;
            }
            u.f.put("nickname", nickname);
            u.f.put("sex", sex);
            String h = r.param("height");
            if (h != null) {
                int hv = Store.toInt(h);
                u.f.put("height", hv >= 0 && hv < 100 ? String.valueOf(140 + hv) : String.valueOf(hv));
            }
            if (r.param("salary_min") != null) u.f.put("salary_min", r.param("salary_min"));
            if (r.param("salary_max") != null) u.f.put("salary_max", r.param("salary_max"));
            if (r.param("degree") != null) u.f.put("degree", r.param("degree").trim());
            if (r.param("marry_predict") != null) u.f.put("marry_predict", r.param("marry_predict").trim());
            setRegion(u, r, "province_code", "city_code");
            u.f.put("is_profile", "1");
            return mine(r, u);
        });

        routes.put("PUT user/profile", r -> {
            User u = auth(r);
            String nick = r.param("nickname");
            if (nick != null && !nick.trim().isEmpty()) u.f.put("nickname", nick.trim());
            for (String k : new String[]{"memo", "height", "salary_min", "salary_max", "degree", "nation",
                    "marry_status", "marry_predict", "child_status", "grad_school", "job", "weight"}) {
                String v = r.param(k);
                if (v != null) u.f.put(k, v.trim());
            }
            setRegion(u, r, "province_code", "city_code");
            setRegion(u, r, "home_province_code", "home_city_code");
            return ok();
        });

        routes.put("GET user/profile", r -> {
            User me = auth(r);
            User u = target(r, "uid", me);
            JsonObject o = user(r, u, me.id);
            o.addProperty("address", s.address(u.get("province_code"), u.get("city_code")));
            o.addProperty("home_address", s.address(u.get("home_province_code"), u.get("home_city_code")));
            o.addProperty("user_identity", u.id);
            return o;
        });

        routes.put("PUT user/avatar", r -> {
            User u = auth(r);
            u.avatarAttach = attach(r.required("attach_id"), u).id;
            if (u.coverAttach == null) u.coverAttach = u.avatarAttach;
            return user(r, u, u.id);
        });

        routes.put("GET user/mine", r -> mine(r, profiled(r)));

        routes.put("GET user/overview", r -> {
            User u = auth(r);
            JsonObject o = new JsonObject();
            JsonArray albums = new JsonArray();
            for (Photo p : s.albumOf(u.id)) albums.add(url(r, p.attachId));
            o.add("albums", albums);
            o.addProperty("avatar", url(r, u.avatarAttach));
            o.add("love_std_tag", strings(s.loveStdTags(u)));
            o.add("user_profile_tag", strings(s.profileTags(u, zone)));
            return o;
        });

        routes.put("GET user/loveStd", r -> {
            User u = auth(r);
            Map<String, String> m = u.loveStd;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"age_min", "age_max", "height_min", "height_max", "salary_min",
                    "salary_max", "weight_min", "weight_max"}) {
                o.addProperty(k, Store.toInt(m.get(k)));
            }
            for (String k : new String[]{"province_code", "city_code", "home_province_code", "home_city_code",
                    "marry_status", "child_status", "constellation"}) {
                o.addProperty(k, m.get(k) == null ? "" : m.get(k));
            }
            o.addProperty("address", s.address(m.get("province_code"), m.get("city_code")));
            o.addProperty("home_address", s.address(m.get("home_province_code"), m.get("home_city_code")));
            return o;
        });

        routes.put("POST user/loveStd", r -> {
            User u = auth(r);
            u.loveStd.clear();
            for (String k : new String[]{"age_min", "age_max", "height_min", "height_max", "salary_min",
                    "salary_max", "weight_min", "weight_max", "marry_status", "child_status", "constellation"}) {
                String v = r.param(k);
                if (v != null && !v.trim().isEmpty()) u.loveStd.put(k, v.trim());
            }
            for (String[] pc : new String[][]{{"province_code", "city_code"}, {"home_province_code", "home_city_code"}}) {
                String p = r.param(pc[0]);
                String c = r.param(pc[1]);
                if (p != null && !p.trim().isEmpty()) u.loveStd.put(pc[0], s.provinceCode(p.trim()));
                if (c != null && !c.trim().isEmpty()) u.loveStd.put(pc[1], s.cityCode(c.trim()));
            }
            return ok();
        });

        // ---- certificates ----
        routes.put("POST user/certApply", r -> {
            User u = auth(r);
            int type = r.intParam("type", 0);
            if (type < 1 || type > 4) throw err("未知的认证类型");
            long now = System.currentTimeMillis();
            Map<Integer, Cert> mine = s.certsOf(u.id);
            JsonObject o = new JsonObject();
            if (type == 1) {
                Cert old = mine.get(1);
                if (old != null && "2".equals(old.status)) throw err("已通过实名认证");
                String name = r.required("realname");
                String idNo = r.required("identity_no").toUpperCase(Locale.ROOT);
                if (!idNo.matches("\\d{15}|\\d{17}[0-9X]")) throw err("身份证号格式不正确");
                Cert c = new Cert(1);
                c.realname = name;
                c.identityNo = idNo;
                c.content = maskName(name);
                c.appliedAt = now;
                c.certifyId = s.nextId("ZM");
                mine.put(1, c);
                o.addProperty("realname_certify_id", c.certifyId);
                o.addProperty("realname_certify_url", r.base + "/pages/realname.html?certify_id=" + c.certifyId);
                return o;
            }
            if (!"1".equals(u.get("is_realname"))) {
                throw new ApiError(CODE_NO_REALNAME, "请先实名认证");
            }
            List<String> atts = r.list("attach_ids");
            if (atts.isEmpty()) throw err("请先上传认证图片");
            Cert c = new Cert(type);
            for (String a : atts) c.attachIds.add(attach(a, u).id);
            if (type == 2) {
                String city = r.required("house_city");
                c.content = s.city(city) != null ? s.city(city).name : city;
            } else if (type == 3) {
                c.content = r.required("car_brand");
            } else {
                c.content = (r.required("graduate_school") + " " + Store.name(Store.DEGREES, r.param("degree"))).trim();
            }
            c.appliedAt = now;
            c.certifyId = s.nextId("cert");
            mine.put(type, c);
            o.addProperty("realname_certify_id", c.certifyId);
            o.addProperty("realname_certify_url", "");
            return o;
        });

        routes.put("GET user/certs", r -> {
            User u = auth(r);
            JsonArray a = new JsonArray();
            for (Cert c : s.certsOf(u.id).values()) a.add(cert(c));
            return a;
        });

        routes.put("POST callback/alipay/realname", r -> {
            User u = auth(r);
            String id = r.required("certify_id");
            Cert c = s.certsOf(u.id).get(1);
            if (c == null || !id.equals(c.certifyId)) throw err("认证编号无效");
            if (!"2".equals(c.status)) {
                c.status = "2";
                c.passAt = System.currentTimeMillis();
                u.f.put("realname", c.realname);
                u.f.put("identity_no", c.identityNo);
                u.f.put("is_realname", "1");
                u.f.put("realname_pass_time", Store.fmt(c.passAt, zone, "yyyy-MM-dd"));
            }
            return ok();
        });

        // ---- home ----
        routes.put("GET index/overview", r -> {
            User me = profiled(r);
            JsonObject o = new JsonObject();
            o.add("mine", user(r, me, me.id));
            List<Object[]> fans = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : s.favors.entrySet()) {
                Long t = e.getValue().get(me.id);
                User f = s.user(e.getKey());
                if (t != null && f != null && !s.blocked(me.id, f.id)) fans.add(new Object[]{f, t});
            }
            fans.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
            JsonArray fa = new JsonArray();
            for (Object[] f : fans) {
                JsonObject fo = user(r, (User) f[0], me.id);
                fo.addProperty("create_time", Store.fmt((Long) f[1], zone, "yyyy-MM-dd HH:mm"));
                fa.add(fo);
            }
            o.add("fans", fa);
            JsonArray rec = new JsonArray();
            for (User u : byRate(me, others(me, true))) {
                if (rec.size() >= 6) break;
                rec.add(user(r, u, me.id));
            }
            o.add("recommends", rec);
            return o;
        });

        routes.put("GET index/hotUsers", r -> {
            User me = profiled(r);
            List<User> list = others(me, false);
            list.removeIf(u -> !u.get("city_code").equals(me.get("city_code")));
            String mySex = me.get("sex");
            list.sort(Comparator.comparingInt((User u) -> mySex.equals(u.get("sex")) ? 1 : 0)
                    .thenComparing((User u) -> -s.fanCount(u.id)).thenComparing(u -> u.id));
            List<JsonObject> rows = new ArrayList<>();
            for (User u : list) {
                JsonObject o = user(r, u, me.id);
                List<Photo> album = s.albumOf(u.id);
                JsonObject al = new JsonObject();
                al.addProperty("total", album.size());
                JsonArray urls = new JsonArray();
                for (int i = 0; i < Math.min(3, album.size()); i++) urls.add(url(r, album.get(i).attachId));
                al.add("list", urls);
                o.add("album", al);
                o.addProperty("is_favor", s.favored(me.id, u.id) ? "1" : "0");
                rows.add(o);
            }
            return page(r, rows, 20);
        });

        routes.put("GET index/coverUsers", r -> {
            JsonArray a = new JsonArray();
            List<User> list = new ArrayList<>(s.users.values());
            Collections.reverse(list);
            for (User u : list) {
                if (a.size() >= 12) break;
                if (!u.platform && u.hasProfile() && (u.coverAttach != null || u.avatarAttach != null)) a.add(user(r, u, null));
            }
            return a;
        });

        routes.put("GET user/detail", r -> {
            User me = auth(r);
            User u = target(r, "uid", me);
            boolean mine = u.id.equals(me.id);
            if (!mine) Store.sub(s.views, u.id).put(me.id, System.currentTimeMillis());
            JsonObject o = user(r, u, me.id);
            JsonArray albums = new JsonArray();
            for (Photo p : s.albumOf(u.id)) albums.add(url(r, p.attachId));
            o.add("albums", albums);
            JsonArray certs = new JsonArray();
            for (int t = 1; t <= 4; t++) {
                Cert c = s.certsOf(u.id).get(t);
                if (c == null) {
                    c = new Cert(t);
                    c.status = "0";
                }
                certs.add(cert(c));
            }
            o.add("certs", certs);
            o.addProperty("constellation", Store.name(Store.CONSTELLATIONS, u.get("constellation")));
            o.addProperty("is_favor", s.favored(me.id, u.id) ? "1" : "0");
            o.addProperty("is_mine", mine ? "1" : "0");
            o.add("love_std_tag", strings(s.loveStdTags(u)));
            List<Post> posts = s.postsOf(u.id);
            o.add("news", posts.isEmpty() ? emptyPost() : post(r, posts.get(0), me.id));
            o.addProperty("news_count", String.valueOf(posts.size()));
            o.addProperty("user_identity", u.id);
            return o;
        });

        routes.put("GET user/stat/details", r -> {
            User me = auth(r);
            int type = r.intParam("type", 1);
            Map<String, Long> rel = new HashMap<>();
            if (type == 1) {
                for (Map.Entry<String, Map<String, Long>> e : s.favors.entrySet()) {
                    Long t = e.getValue().get(me.id);
                    if (t != null) rel.put(e.getKey(), t);
                }
            } else if (type == 2) {
                rel.putAll(Store.sub(s.favors, me.id));
            } else if (type == 3) {
                rel.putAll(Store.sub(s.views, me.id));
            } else {
                throw err("未知的统计类型");
            }
            return relationPage(r, me, rel);
        });

        routes.put("POST user/favor", r -> {
            User me = profiled(r);
            String uid = r.required("uid");
            if (uid.equals(me.id)) throw err("不能喜欢自己");
            if (s.user(uid) == null) throw err("用户不存在");
            Map<String, Long> m = Store.sub(s.favors, me.id);
            boolean now;
            if (m.containsKey(uid)) {
                m.remove(uid);
                now = false;
            } else {
                m.put(uid, System.currentTimeMillis());
                now = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("is_favor", now ? "1" : "0");
            return o;
        });

        // ---- matching ----
        routes.put("GET user/match/leftTimes", r -> {
            User me = profiled(r);
            JsonObject o = new JsonObject();
            o.addProperty("left_times", s.leftTimes(me.id, matchPerDay, zone));
            return o;
        });

        routes.put("GET user/match", r -> {
            User me = profiled(r);
            if (s.leftTimes(me.id, matchPerDay, zone) <= 0) throw err("今日匹配次数已用完，明天再来吧");
            List<User> cands = byRate(me, others(me, true));
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis();
            for (User u : cands) {
                if (list.size() >= 6) break;
                int rate = matchRate(me, u);
                JsonObject o = user(r, u, me.id);
                o.addProperty("match_rate", String.valueOf(rate));
                list.add(o);
                s.matchResults.add(new Store.MatchResult(me.id, u.id, rate, now));
            }
            if (list.size() > 0) s.matchDays.get(me.id).used++;
            JsonObject o = new JsonObject();
            o.addProperty("total", list.size());
            o.add("list", list);
            return o;
        });

        // ---- news (posts) ----
        routes.put("POST user/news", r -> {
            User me = profiled(r);
            String content = r.param("content");
            List<String> atts = new ArrayList<>();
            for (String a : r.list("attach_ids")) atts.add(attach(a, me).id);
            if ((content == null || content.trim().isEmpty()) && atts.isEmpty()) throw err("请输入内容或添加图片");
            if (atts.size() > 9) throw err("最多9张图片");
            long now = System.currentTimeMillis();
            String addr = r.param("address");
            Post p = new Post(s.nextId("n"), me.id, content == null ? "" : content.trim(), atts, addr == null ? "" : addr, now);
            s.posts.put(p.id, p);
            p.anonymous = r.intParam("is_sync", 0) == 1;
            JsonObject o = ok();
            o.addProperty("news_id", p.id);
            return o;
        });

        routes.put("GET user/news", r -> {
            User me = auth(r);
            return newsItem(r, findPost(r.required("news_id")), me.id);
        });

        routes.put("GET user/newses/all", r -> {
            User me = profiled(r);
            List<Post> all = new ArrayList<>(s.posts.values());
            Collections.reverse(all);
            List<JsonObject> rows = new ArrayList<>();
            for (Post p : all) {
                if (!s.blocked(me.id, p.uid)) rows.add(newsItem(r, p, me.id));
            }
            return page(r, rows, 20);
        });

        routes.put("GET user/newses", r -> {
            User me = auth(r);
            User u = target(r, "uid", me);
            List<JsonObject> rows = new ArrayList<>();
            for (Post p : s.postsOf(u.id)) rows.add(post(r, p, me.id));
            return page(r, rows, 20);
        });

        routes.put("POST user/news/thumbUp", r -> {
            User me = profiled(r);
            Post p = findPost(r.required("news_id"));
            if (p.likes.remove(me.id)) {
                // second tap takes the like back
            } else {
                p.likes.add(me.id);
                notifyNews(p.uid, me.id, "like", p.id, "");
            }
            JsonObject o = new JsonObject();
            o.addProperty("positive_num", String.valueOf(p.likes.size()));
            o.addProperty("is_thumb", p.likes.contains(me.id) ? "1" : "0");
            return o;
        });

        routes.put("POST user/news/comment", r -> {
            User me = profiled(r);
            Post p = findPost(r.required("news_id"));
            String text = content(r);
            Comment c = new Comment(s.nextId("c"), p.id, me.id, text, System.currentTimeMillis());
            p.comments.add(c);
            s.comments.put(c.id, c);
            notifyNews(p.uid, me.id, "comment", p.id, text);
            return post(r, p, me.id);
        });

        routes.put("POST user/news/commentReply", r -> {
            User me = profiled(r);
            String cid = r.required("comment_id");
            Comment c = s.comments.get(cid);
            String toUid = c == null ? null : c.uid;
            if (c == null) {
                // the id of a reply (the app answers a tapped reply line): the answer joins that
                // reply's comment and goes to the reply's author
                for (Comment k : s.comments.values()) {
                    for (Reply re : k.replies) {
                        if (re.id.equals(cid)) {
                            c = k;
                            toUid = re.uid;
                        }
                    }
                }
            }
            if (c == null) throw err("评论不存在");
            Post p = findPost(c.postId);
            String text = content(r);
            c.replies.add(new Reply(s.nextId("r"), me.id, toUid, text, System.currentTimeMillis()));
            notifyNews(p.uid, me.id, "reply", p.id, text);
            if (!toUid.equals(p.uid)) notifyNews(toUid, me.id, "reply", p.id, text);
            return post(r, p, me.id);
        });

        routes.put("GET user/news/msg", r -> {
            User me = auth(r);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = s.newsMsgs.size() - 1; i >= 0; i--) {
                NewsMsg m = s.newsMsgs.get(i);
                User from = s.user(m.fromUid);
                if (!m.toUid.equals(me.id) || from == null) continue;
                JsonObject o = new JsonObject();
                o.add("user", user(r, from, me.id));
                o.addProperty("type", m.type);
                o.addProperty("news_id", m.postId);
                o.addProperty("content", m.content);
                o.addProperty("create_time", Store.fmt(m.time, zone, "yyyy-MM-dd HH:mm"));
                rows.add(o);
            }
            return page(r, rows, 10);
        });

        // ---- albums ----
        routes.put("GET user/albums", r -> {
            User me = auth(r);
            User u = target(r, "uid", me);
            List<JsonObject> rows = new ArrayList<>();
            for (Photo p : s.albumOf(u.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", p.id);
                o.addProperty("attach_url", url(r, p.attachId));
                rows.add(o);
            }
            return page(r, rows, 21);
        });

        routes.put("POST user/album", r -> {
            User me = auth(r);
            List<String> ids = r.list("attach_ids");
            if (ids.isEmpty()) throw err("请选择图片");
            List<String> atts = new ArrayList<>();
            for (String a : ids) {
                String id = attach(a, me).id;
                for (Photo p : s.photos) {
                    if (p.uid.equals(me.id) && p.attachId.equals(id)) throw err("这张图片已在相册中");
                }
                if (!atts.contains(id)) atts.add(id);
            }
            long now = System.currentTimeMillis();
            for (String a : atts) s.photos.add(new Photo(s.nextId("p"), me.id, a, now));
            return ok();
        });

        routes.put("DELETE user/albums", r -> {
            User me = auth(r);
            List<String> ids = r.list("ids");
            if (ids.isEmpty()) throw err("请选择图片");
            int removed = 0;
            for (Iterator<Photo> it = s.photos.iterator(); it.hasNext(); ) {
                Photo p = it.next();
                // the app deletes a picture it added in the same visit by its attach id
                if (p.uid.equals(me.id) && (ids.contains(p.id) || ids.contains(p.attachId))) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) throw err("相册中没有这张图片");
            return ok();
        });

        // ---- blacklist ----
        routes.put("GET user/blacklists", r -> {
            User me = auth(r);
            return relationPage(r, me, Store.sub(s.blacks, me.id));
        });

        routes.put("POST user/blacklist", r -> {
            User me = auth(r);
            String uid = r.required("black_uid");
            if (uid.equals(me.id)) throw err("不能拉黑自己");
            if (s.user(uid) == null) throw err("用户不存在");
            Map<String, Long> m = Store.sub(s.blacks, me.id);
            if (m.containsKey(uid)) throw err("已在黑名单中");
            m.put(uid, System.currentTimeMillis());
            return ok();
        });

        routes.put("DELETE user/blacklist", r -> {
            User me = auth(r);
            String uid = r.required("black_uid");
            if (Store.sub(s.blacks, me.id).remove(uid) == null) throw err("不在黑名单中");
            return ok();
        });

        // ---- misc ----
        routes.put("POST user/feedback", r -> {
            User me = auth(r);
            String text = r.param("content") == null ? "" : r.param("content").trim();
            List<String> atts = new ArrayList<>();
            for (String a : r.list("attach_ids")) atts.add(attach(a, me).id);
            if (text.isEmpty() && atts.isEmpty()) throw err("请输入内容或添加图片");
            s.feedback.add(new Store.Feedback(me.id, text, atts, System.currentTimeMillis()));
            System.out.println("[feedback] " + me.id + ": " + text + (atts.isEmpty() ? "" : " " + atts));
            return ok();
        });

        routes.put("POST attach/uploadFile", r -> {
            User me = auth(r);
            Http.Part file = r.files.get("file");
            if (file == null || file.data.length == 0) throw err("请选择文件");
            Attach a = storeFile(file, me.id, r.param("source_type") == null ? "" : r.param("source_type").trim());
            JsonObject o = new JsonObject();
            o.addProperty("attach_id", a.id);
            o.addProperty("attach_url", url(r, a.id));
            return o;
        });

        routes.put("POST message/push/user", r -> {
            User me = auth(r);
            me.pushCid = r.required("out_uid");
            return ok();
        });

        routes.put("GET message/chat/users", r -> {
            User me = auth(r);
            JsonArray a = new JsonArray();
            for (String id : r.list("uids")) {
                User u = s.user(id);
                if (u != null) a.add(user(r, u, me.id));
            }
            return a;
        });

        routes.put("POST message/chat", r -> {
            User me = auth(r);
            ChatMsg m = chatSend(me, r.required("target_uid"), r.param("type"), r.param("content"),
                    r.intParam("duration", 0), r.files.get("file"), r.param("msgId"));
            JsonObject o = ok();
            o.addProperty("msgId", m.msgId);
            return o;
        });

        // ---- chat relay for the chat SDK stand-in ----
        routes.put("POST chat/login", r -> {
            String name = r.param("username");
            String pwd = r.param("password");
            User u = s.user(name);
            if (u == null || pwd == null || !md5Hex(u.id + CHAT_SALT).equals(pwd.trim().toLowerCase(Locale.ROOT))) {
                throw new ApiError(CODE_NO_TOKEN, "聊天登录失败：用户名或密码错误");
            }
            String tok = "chat" + UUID.randomUUID().toString().replace("-", "");
            s.chatTokens.put(tok, u.id);
            JsonObject o = new JsonObject();
            o.addProperty("token", tok);
            return o;
        });

        routes.put("POST chat/send", r -> {
            User me = chatUser(r);
            ChatMsg m = chatSend(me, r.required("to"), r.param("type"), r.param("text"),
                    r.intParam("duration", 0), r.files.get("file"), r.param("msgId"));
            JsonObject o = new JsonObject();
            o.addProperty("msgId", m.msgId);
            if (m.attachId == null) o.add("url", JsonNull.INSTANCE);
            else o.addProperty("url", url(r, m.attachId));
            o.addProperty("time", m.time);
            return o;
        });

        routes.put("GET chat/poll", r -> {
            User me = chatUser(r);
            long after = 0;
            try {
                after = Long.parseLong(r.param("after") == null ? "0" : r.param("after").trim());
            } catch (NumberFormatException ignored) {
                // start from the beginning
            }
            JsonArray a = new JsonArray();
            for (ChatMsg m : s.chat) {
                if (m.seq <= after || !m.to.equals(me.id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("seq", m.seq);
                o.addProperty("msgId", m.msgId);
                o.addProperty("from", m.from);
                o.addProperty("to", m.to);
                o.addProperty("type", m.type);
                o.addProperty("text", m.text);
                o.addProperty("duration", m.duration);
                if (m.attachId == null) o.add("url", JsonNull.INSTANCE);
                else o.addProperty("url", url(r, m.attachId));
                o.addProperty("time", m.time);
                a.add(o);
            }
            return a;
        });
    }
}
