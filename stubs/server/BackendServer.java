// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver)
// that answers every endpoint of app.network.api, WeChat's two sign-in URLs and the app's web pages.
// Sign-in keeps accounts in memory (SignIn); billing keeps every order unpaid and grants no VIP (Billing);
// upgrade, feedback, logs and activities do their small real work; config (empty) and reports are acknowledged.
// Answers use the envelope {"code":0,"msg":"ok","message":"ok","data":...}; an error has a non-zero code
// and its message in msg/message. Tests and the start runner run it in-process:
//   BackendServer server = BackendServer.start(0); server.baseUrl(); ... server.stop();
// The test hooks (addAccount, smsCode, setLatestVersion, ...) are called by tests only, never by the app;
// none can mark an order paid or grant VIP (only test code can: server.BillingTestHooks under src/test).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BackendServer {
    /** The app's own versionCode and versionName (AndroidManifest.xml). */
    public static final int APP_VERSION_CODE = 1;
    public static final String APP_VERSION_NAME = "1.0.0";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    final SignIn signIn = new SignIn(this);
    final Billing billing = new Billing(this);
    private final List<Received> feedback = new ArrayList<>();
    private final List<Received> functionLogs = new ArrayList<>();
    private final List<Received> activityJoins = new ArrayList<>();
    private final List<Map<String, Object>> activities = new ArrayList<>();
    private int latestCode = APP_VERSION_CODE;
    private String latestName = APP_VERSION_NAME;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        activities.add(activity("invite", "填写邀请码", "", "", 1));
        activities.add(activity("record", "录制视频领奖励", "", "", 3));
        activities.add(activity("feedback", "意见反馈领奖励", "android://feedback", "", 4));
        activities.add(activity("faq", "常见问题", url("web/faq.html"), url("static/banner.png"), 2));
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL for Retrofit, with no path: "http://127.0.0.1:port/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String url(String path) {
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** WeChat's access-token and user-info URLs, served here. */
    public String wxAccessTokenUrl() {
        return url("sns/oauth2/access_token");
    }

    public String wxUserInfoUrl() {
        return url("sns/userinfo");
    }

    // ---- test hooks and accessors (tests only; the app never calls these) ----

    /** The last code sent by SMS or e-mail to this phone or address, or null. */
    public synchronized String smsCode(String phoneOrEmail) {
        return signIn.codes.get(phoneOrEmail);
    }

    /** Adds an account (phone or e-mail, password may be null) and returns its user_id. */
    public synchronized String addAccount(String phoneOrEmail, String password) {
        return signIn.add(phoneOrEmail, password).userId;
    }

    /** The user info of an account (user_id, kxuid, phone or e-mail) as the server would send it, or null. */
    public synchronized Map<String, Object> userInfo(String account) {
        SignIn.Account acc = signIn.find(account);
        return acc == null ? null : acc.info();
    }

    public synchronized List<Billing.Order> orders() {
        return new ArrayList<>(billing.orders.values());
    }

    public synchronized Billing.Order order(String orderNo) {
        return billing.orders.get(orderNo);
    }

    /** Makes the upgrade check offer this version (default: the app's own, so no upgrade). */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        latestCode = versionCode;
        latestName = versionName;
    }

    public synchronized List<Received> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Received> functionLogs() {
        return new ArrayList<>(functionLogs);
    }

    public synchronized List<Received> activityJoins() {
        return new ArrayList<>(activityJoins);
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.read(ex);
            Object answer;
            synchronized (this) {
                try {
                    answer = route(r);
                } catch (Fail f) {
                    answer = fail(f.code, f.getMessage());
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Body) {
                send(ex, 200, ((Body) answer).type, ((Body) answer).bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) throws Fail {
        Object answer = signIn.handle(r);
        if (answer == null) {
            answer = billing.handle(r);
        }
        if (answer != null) {
            return answer;
        }
        switch (r.path) {
            case "/v1.1/global-config/index":
                return ok(Collections.emptyMap());
            case "/v1/index/upgrade":
                return ok(upgrade(r.get("app_version")));
            case "/v1.1/feedback/save": {
                Received got = new Received(r);
                feedback.add(got);
                // An account-deletion request comes as feedback; it removes the signed-in account.
                if (got.fields.containsValue("用户申请账号注销") || got.body.contains("用户申请账号注销")) {
                    signIn.unregister(r);
                }
                return ok("fb" + feedback.size());
            }
            case "/v1.1/log/function-log":
                functionLogs.add(new Received(r));
                return ok("");
            case "/v1/login/report":
            case "/v1/app/active":
                return ok(null);
            case "/v1/front/activity/list":
                return ok(Collections.singletonMap("data", listActivities(r)));
            case "/v1/front/activity/join":
                return ok(joinActivity(r));
        }
        if (r.path.startsWith("/download/") && r.path.endsWith(".apk")) {
            return new Body("application/vnd.android.package-archive", apk(latestName));
        }
        if (r.path.startsWith("/static/") && r.path.endsWith(".png")) {
            return new Body("image/png", png(r.path.hashCode()));
        }
        if (r.path.startsWith("/web/")) {
            return webPage(r.path.substring(5));
        }
        return null;
    }

    // ---- upgrade ----

    private Map<String, Object> upgrade(String appVersion) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean newer;
        if (appVersion != null && appVersion.contains(".")) {
            newer = compareVersions(latestName, appVersion) > 0;
        } else if (appVersion != null && appVersion.matches("\\d+")) {
            newer = latestCode > Integer.parseInt(appVersion);
        } else {
            newer = latestCode > APP_VERSION_CODE;
        }
        if (newer) {
            byte[] apk = apk(latestName);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("force_upgrade", 0);
            v.put("version", latestName);
            v.put("quiet_upgrade", 0);
            v.put("is_default", 0);
            v.put("build_num", String.valueOf(latestCode));
            v.put("change_log", Arrays.asList("版本 " + latestName, "修复已知问题"));
            v.put("file_size", (long) apk.length);
            v.put("md5sum", md5(apk));
            v.put("created_at", "2024-01-01 00:00:00");
            v.put("app_id", "luping");
            v.put("download_url", url("download/luping-" + latestName + ".apk"));
            data.put("last_version", v);
        }
        return data;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0, q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small APK-shaped zip: only its bytes matter to the downloader. */
    private static byte[] apk(String versionName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("stand-in package, version " + versionName).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- activities and rewards ----

    private static Map<String, Object> activity(String code, String name, String url, String banner, int type) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", code);
        a.put("name", name);
        a.put("url", url);
        a.put("banner", banner);
        a.put("type", type);
        return a;
    }

    private List<Map<String, Object>> listActivities(Req r) {
        String type = r.get("type", "activity_type", "activity_id", "id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : activities) {
            if (type == null || type.equals(String.valueOf(a.get("type")))) {
                list.add(a);
            }
        }
        return list;
    }

    /** Joins an activity once per account; the invite activity takes another account's user_id as code. */
    private Map<String, Object> joinActivity(Req r) throws Fail {
        SignIn.Account acc = signIn.user(r);
        Map<String, Object> activity = null;
        for (Map<String, Object> a : activities) {
            if (r.params.containsValue((String) a.get("code"))) {
                activity = a;
            }
        }
        if (activity == null) {
            throw new Fail(3001, "活动不存在");
        }
        for (Received j : activityJoins) {
            if (j.fields.get("uid").equals(acc.userId) && j.fields.get("activity").equals(activity.get("code"))) {
                throw new Fail(3003, "已参加过该活动");
            }
        }
        String reward = "参与成功";
        if (Integer.valueOf(1).equals(activity.get("type"))) {
            String invite = r.get("reward_id", "invite_code", "invited", "rewardId");
            SignIn.Account inviter = invite == null ? null : signIn.find(invite);
            if (inviter == null || inviter == acc) {
                throw new Fail(3002, "邀请码无效");
            }
            reward = "邀请码验证成功";
        }
        Received got = new Received(r);
        got.fields.put("uid", acc.userId);
        got.fields.put("activity", (String) activity.get("code"));
        activityJoins.add(got);
        return Collections.singletonMap("reward", reward);
    }

    // ---- web pages and files ----

    private Object webPage(String name) {
        String title;
        switch (name) {
            case "faq.html": title = "常见问题"; break;
            case "user-agreement.html": title = "用户协议"; break;
            case "privacy-policy.html": title = "隐私政策"; break;
            case "complain.html": title = "投诉与建议"; break;
            default: return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>" + title + "</h1>"
                + "<p>" + title + "（本机服务提供的页面）</p></body></html>";
        return new Body("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG of one colour picked by the seed (avatars, banners). */
    static byte[] png(int seed) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- envelope and plumbing ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "ok");
        m.put("message", "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", message);
        m.put("message", message);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An error answered in the envelope's error form. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer. */
    static final class Body {
        final String type;
        final byte[] bytes;

        Body(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request as received: query, form, multipart and JSON fields merged into params. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            // Paths without a leading slash resolve under the base URL's path, so drop any prefix.
            for (String root : new String[]{"/v1/", "/v1.1/", "/sns/"}) {
                int i = path.indexOf(root);
                if (i > 0) {
                    path = path.substring(i);
                }
            }
            r.path = path;
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(bytes, type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1"), r);
            } else {
                r.body = new String(bytes, StandardCharsets.UTF_8);
                if (type.contains("x-www-form-urlencoded")) {
                    parseForm(r.body, r.params);
                } else if (r.body.trim().startsWith("{")) {
                    try {
                        JsonObject json = JsonParser.parseString(r.body).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                            JsonElement v = e.getValue();
                            r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    } catch (RuntimeException ignored) {
                        // kept as the raw body only
                    }
                }
            }
            return r;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static void parseMultipart(byte[] bytes, String boundary, Req r) {
            // ISO-8859-1 maps each byte to one char, so file parts survive the round trip.
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = head.replaceAll("(?s)^.*\\bname=\"([^\"]*)\".*$", "$1");
                if (name.equals(head)) {
                    continue;
                }
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    r.files.put(name, data);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        /** The first non-blank value among these names. */
        String get(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }

        /** The session token: the Authorization header (raw, or after "Bearer "). */
        String token() {
            String t = headers.get("authorization");
            if (t == null || t.isEmpty()) {
                t = headers.containsKey("token") ? headers.get("token") : params.get("token");
            }
            return t == null ? null : t.replaceFirst("^Bearer\\s+", "").trim();
        }
    }

    /** A stored request (feedback, logs, activity joins), for tests to read. */
    public static final class Received {
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;
        public final String body;

        Received(Req r) {
            path = r.path;
            headers = new LinkedHashMap<>(r.headers);
            fields = new LinkedHashMap<>(r.params);
            files = new LinkedHashMap<>(r.files);
            body = r.body;
        }
    }
}
