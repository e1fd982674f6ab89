// Stands in for the app's backend (every path the app calls, and /video/{videoId}) and for
// the SMS gateway: an HTTP server on this machine doing the work from in-memory state seeded from
// stubs/backend/seed.json, behind a proxy on 127.0.0.1 that the JVM's system proxy points at
// (useAsSystemProxy()). SMS codes are written to System.out; nothing marks an order paid.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Backend {
    private static final String PASS = "changeit";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final BigDecimal ZERO = BigDecimal.ZERO;

    private interface Route { Object handle(Req r) throws Exception; }

    private static final class Req {
        final String path, host; final Map<String, String> p;
        Req(String path, String host, Map<String, String> p) { this.path = path; this.host = host; this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        int i(String k) { return toInt(p.get(k)); }
        int tail() { return toInt(path.substring(path.lastIndexOf('/') + 1)); }
    }

    private static final class Bin {
        final String type; final byte[] data;
        Bin(String type, byte[] data) { this.type = type; this.data = data; }
    }

    private final String seedFile;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Set<String> overHttps = new HashSet<>();
    private final Map<String, String> refused = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private JSONObject db;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;
    private String keyStore;

    public Backend() { this("stubs/backend/seed.json"); }

    public Backend(String seedFile) {
        this.seedFile = seedFile;
        reset();
        routes.put("/api/mobilecheckcode", r -> sendCode(r.s("mobile")));
        routes.put("/api/appLogin", r -> login(r.s("mobile"), r.s("captchaValue")));
        routes.put("/api/checkPhoneRegCaptcha", r -> byPhone(r.s("mobile")) == null ? fail("该手机号未注册")
                : takeCode(r.s("mobile"), r.s("captchaValue")) ? ok(null, "验证成功") : fail("验证码错误"));
        routes.put("/userInfo/logOffData/", r -> logOffData(r.tail()));
        routes.put("/api/cancelAccountApply", r -> cancelAccount(r.s("mobile"), r.i("userId")));
        routes.put("/open/ompuser/appUpdate", this::updateUser);
        routes.put("/open/ompuser/updateImgApp", this::uploadAvatar);
        routes.put("/appfilm/getSectionPage", this::sectionPage);
        routes.put("/film/select/", r -> { JSONObject c = find("courses", "id", r.tail()); return c == null ? fail("作品不存在") : ok(c); });
        routes.put("/film/selectSec/", r -> selectSec(r.tail(), r.i("userId")));
        routes.put("/film/qrcode", this::qrcode);
        routes.put("/appcomments/getPageList", this::commentPage);
        routes.put("/appcomments/update", this::addComment);
        routes.put("/comments/getCommentDetail", r -> { JSONObject c = find("comments", "id", r.i("commentId"));
            return c == null ? fail("评论不存在") : ok(commentVo(c, r.i("userId"))); });
        routes.put("/like/dolike", this::like);
        routes.put("/coupon/orderCoupons/", r -> orderCoupons(r.tail(), r.i("collectionId")));
        routes.put("/coupon/getMyCoupons/", r -> { List<JSONObject> l = rows("coupons").filter(c -> c.getIntValue("userId") == r.tail()).collect(Collectors.toList());
            return ok(obj("total", l.size(), "list", l)); });
        routes.put("/rrOrder/createOrderForApp", this::createOrder);
        routes.put("/rrOrder/getOrderList", this::orderList);
        routes.put("/watchLog/getWatchLogs", this::watchLogs);
        routes.put("/videocollection/getVCList", this::collections);
        routes.put("/useragentrank/selectUserAgentRankByUserId/", r -> agentRank(r.tail()));
        routes.put("/shareRevenue/getShareRevenueList", this::shareRevenues);
        routes.put("/agentrank/selectAgentRankList", r -> ok(rows("agentRanks").sorted(by("sequenceNumber")).collect(Collectors.toList())));
        routes.put("/rrbi/group/receiversList", r -> ok(page(rows("messages").filter(m -> m.getIntValue("receiverId") == r.i("receiverId"))
                .sorted(by("id").reversed()).map(m -> { JSONObject v = copy(m); v.put("createTimeStr", m.getString("sendTime").substring(0, 16)); return v; }),
                r.i("page"), r.i("pageSize"))));
        routes.put("/shareMoney/feedback/addFeedback2", this::feedback);
        routes.put("/bi/advertise/advertise-list", r -> ok(rows("advertises").filter(a -> (r.s("category").isEmpty() || a.getIntValue("category") == r.i("category"))
                && (r.s("status").isEmpty() || a.getIntValue("status") == r.i("status"))).collect(Collectors.toList())));
        routes.put("/video/", r -> knownVideo(r.path.substring(7)) ? new Bin("video/mp4", Mp4.clip(r.path.hashCode())) : null);
        routes.put("/avatar/", r -> { byte[] a = avatars.get(avatarKey(r.path)); return a != null ? new Bin("image/jpeg", a) : placeholder(r.path); });
    }

    // ---- life cycle and settings -------------------------------------------------------------

    /** Starts the HTTP and HTTPS listeners and the proxy in front of them (a free port on 127.0.0.1). */
    public synchronized Backend start() throws Exception {
        keyStore = keyStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            s.start();
        }
        proxy = new ServerSocket(0, 50, LOOPBACK);
        daemon(() -> { while (!proxy.isClosed()) try { Socket c = proxy.accept(); daemon(() -> tunnel(c)); } catch (IOException e) { /* closed */ } });
        return this;
    }

    /** The proxy's port on 127.0.0.1. */
    public int port() { return proxy.getLocalPort(); }

    public synchronized void stop() {
        try { proxy.close(); } catch (IOException e) { /* already closed */ }
        http.stop(0);
        https.stop(0);
    }

    /** The JVM settings that send every request (http and https) through this stand-in and trust its certificate. */
    public Map<String, String> settings() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String s : new String[]{"http", "https"}) { m.put(s + ".proxyHost", "127.0.0.1"); m.put(s + ".proxyPort", String.valueOf(port())); }
        m.put("javax.net.ssl.trustStore", keyStore);
        m.put("javax.net.ssl.trustStorePassword", PASS);
        m.put("javax.net.ssl.trustStoreType", "PKCS12");
        return m;
    }

    /** Applies settings() to this JVM. */
    public void useAsSystemProxy() { settings().forEach(System::setProperty); }

    /** Back to the seed: users, orders, comments, codes and avatars as at start. */
    public synchronized void reset() {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        codes.clear();
        sent.clear();
        avatars.clear();
        overHttps.clear();
        refused.clear();
    }

    // ---- state for tests ---------------------------------------------------------------------

    /** The last SMS code sent to this mobile (also printed to System.out), or null. */
    public synchronized String lastCode(String mobile) { return sent.get(mobile); }

    /** Whether a request for this path has come in over HTTPS. */
    public synchronized boolean overHttps(String path) { return overHttps.contains(path); }

    /** Until the next reset, this path answers {code 0, message}, as when the backend refuses a request. */
    public synchronized void refuse(String path, String message) { refused.put(path, message); }

    /** A copy of one table: users, courses, sections, collections, comments, coupons, orders, watchLogs, messages, feedbacks, ... */
    public synchronized JSONArray table(String name) { return JSON.parseArray(JSON.toJSONString(db.getJSONArray(name))); }

    public synchronized JSONObject user(int userId) { JSONObject u = findUser(userId); return u == null ? null : (JSONObject) JSON.parse(u.toJSONString()); }

    public synchronized JSONObject userByPhone(String mobile) { JSONObject u = byPhone(mobile); return u == null ? null : user(u.getIntValue("userId")); }

    /** The uploaded avatar (appid 125) of a user, or null. */
    public synchronized byte[] avatar(int userId) { return avatars.get("125/" + userId); }

    public static void main(String[] args) throws Exception {
        Backend b = (args.length > 0 ? new Backend(args[0]) : new Backend()).start();
        System.out.println("Backend stand-in: proxy on 127.0.0.1:" + b.port());
        StringBuilder flags = new StringBuilder();
        b.settings().forEach((k, v) -> flags.append(" -D").append(k).append('=').append(v));
        System.out.println("App JVM settings:" + flags);
    }

    // ---- proxy and HTTP plumbing -------------------------------------------------------------

    private static String keyStore() throws Exception {
        String done = System.getProperty("backend.keystore");   // one certificate per JVM
        if (done != null && new File(done).isFile()) return done;
        Path dir = Files.isDirectory(Paths.get("target")) ? Files.createTempDirectory(Paths.get("target"), "backend-") : Files.createTempDirectory("backend-");
        Path file = dir.resolve("backend.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=api.example", "-ext",
                "SAN=dns:api.example,dns:api.videoapp.example,dns:api.starriver.example,dns:orders.example", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        dir.toFile().deleteOnExit();
        file.toFile().deleteOnExit();
        System.setProperty("backend.keystore", file.toAbsolutePath().toString());
        return file.toAbsolutePath().toString();
    }

    private static void daemon(Runnable r) { Thread t = new Thread(r, "backend-proxy"); t.setDaemon(true); t.start(); }

    /** One client connection: CONNECT is tunnelled to the HTTPS listener, anything else forwarded as is to the HTTP one. */
    private void tunnel(Socket c) {
        try {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0, b;
            while (last != 0x0d0a0d0a && (b = in.read()) >= 0) { head.write(b); last = last << 8 | b; }
            if (head.size() == 0) { c.close(); return; }
            boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
            Socket up = new Socket(LOOPBACK, (connect ? https : http).getAddress().getPort());
            if (connect) c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            else up.getOutputStream().write(head.toByteArray());
            pump(in, up.getOutputStream());
            pump(up.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            try { c.close(); } catch (IOException ignored) { /* gone */ }
        }
    }

    private static void pump(InputStream in, OutputStream out) {
        daemon(() -> {
            byte[] buf = new byte[8192];
            int n;
            try { while ((n = in.read(buf)) > 0) { out.write(buf, 0, n); out.flush(); } } catch (IOException e) { /* peer gone */ }
            try { out.close(); } catch (IOException e) { /* peer gone */ }
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> p = new HashMap<>();
            form(uri.getRawQuery(), p);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(uri.getPath(), host == null ? "localhost" : host, p);
            synchronized (this) {
                if (ex instanceof HttpsExchange) overHttps.add(r.path);
                Object res = refused.containsKey(r.path) ? fail(refused.get(r.path)) : null;
                if (res == null) for (Map.Entry<String, Route> e : routes.entrySet()) if (r.path.startsWith(e.getKey())) { res = e.getValue().handle(r); break; }
                if (res == null && "GET".equals(ex.getRequestMethod()) && !r.path.startsWith("/video/")) res = placeholder(r.path);   // any other image
                if (res == null) { status = 404; res = fail("没有此接口或资源: " + r.path); }
                if (res instanceof Bin) { type = ((Bin) res).type; out = ((Bin) res).data; }
                else out = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    // ---- small helpers -----------------------------------------------------------------------

    private static int toInt(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object response) { return ok(response, "操作成功"); }

    private static JSONObject ok(Object response, String message) { return obj("code", 1, "message", message, "response", response); }

    private static JSONObject fail(String message) { return obj("code", 0, "message", message); }

    private static Comparator<JSONObject> by(String key) { return Comparator.comparingDouble(o -> o.getDoubleValue(key)); }

    private static JSONObject copy(JSONObject o) { return o.clone(); }

    private Stream<JSONObject> rows(String table) { return db.getJSONArray(table).stream().map(o -> (JSONObject) o); }

    private JSONObject find(String table, String key, int value) { return rows(table).filter(o -> o.getIntValue(key) == value).findFirst().orElse(null); }

    private int nextId(String table, String key) { return rows(table).mapToInt(o -> o.getIntValue(key)).max().orElse(0) + 1; }

    private String now() { return time.format(new Date()); }

    private long millis(String s) { try { return time.parse(s).getTime(); } catch (ParseException e) { return 0; } }

    private JSONObject findUser(int id) { return id == 0 ? null : find("users", "userId", id); }

    private JSONObject byPhone(String mobile) { return rows("users").filter(u -> mobile.equals(u.getString("contactPhone"))).findFirst().orElse(null); }

    private String name(int userId) { JSONObject u = findUser(userId); return u == null ? "用户" + userId : u.getString("userName"); }

    private static JSONObject userInfo(JSONObject u) {
        return obj("userId", u.get("userId"), "contactPhone", u.get("contactPhone"), "userName", u.get("userName"), "gender", u.get("gender"));
    }

    private static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02X", x)); return s.toString(); }

    private String nonce(int bytes) { byte[] b = new byte[bytes]; random.nextBytes(b); return hex(b).toLowerCase(Locale.ROOT); }

    private static String md5(String s) throws Exception { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))); }

    private static Bin png(BufferedImage img) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return new Bin("image/png", o.toByteArray());
    }

    /** A striped placeholder picture whose colours come from the path. */
    private static Bin placeholder(String path) throws IOException {
        int c1 = 0x404040 + (path.hashCode() & 0x7F7F7F), c2 = c1 + 0x303030;
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, (x + y) / 16 % 2 == 0 ? c1 : c2);
        return png(img);
    }

    private static String avatarKey(String path) { String[] p = path.split("/"); return p.length > 3 ? p[2] + "/" + p[3] : path; }

    // ---- account -----------------------------------------------------------------------------

    private Object sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        sent.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok(null, "验证码已发送");
    }

    private boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    private Object login(String mobile, String code) {
        if (!takeCode(mobile, code)) return fail("验证码错误");
        JSONObject u = byPhone(mobile);
        if (u == null) {
            u = obj("userId", nextId("users", "userId"), "contactPhone", mobile, "userName", "用户" + mobile.substring(7), "gender", 1, "cardNum", 0, "packageNum", ZERO);
            db.getJSONArray("users").add(u);
        }
        return ok(userInfo(u), "登录成功");
    }

    private Object logOffData(int userId) {
        JSONObject u = findUser(userId);
        if (u == null) return fail("用户不存在");
        return ok(obj("buyNum", owned(userId).size(), "cardNum", u.getIntValue("cardNum"), "packageNum", u.getBigDecimal("packageNum")));
    }

    private Object cancelAccount(String mobile, int userId) {
        JSONObject u = findUser(userId);
        if (u == null || !mobile.equals(u.getString("contactPhone"))) return fail("账号与手机号不符");
        db.getJSONArray("users").remove(u);
        avatars.keySet().removeIf(k -> k.endsWith("/" + userId));
        return ok(null, "账号已注销");
    }

    private Object updateUser(Req r) {
        JSONObject u = findUser(r.i("id"));
        if (u == null) return fail("用户不存在");
        if (r.p.containsKey("name")) {
            String n = r.s("name").trim();
            if (n.isEmpty() || n.length() > 6) return fail("昵称为1-6个字");
            u.put("userName", n);
        }
        if (r.p.containsKey("gender")) {
            if (!r.s("gender").matches("[01]")) return fail("性别无效");
            u.put("gender", r.i("gender"));
        }
        return ok(userInfo(u), "修改成功");
    }

    private Object uploadAvatar(Req r) {
        int id = r.i("userid");
        if (findUser(id) == null) return fail("用户不存在");
        byte[] img;
        try { img = Base64.getMimeDecoder().decode(r.s("base64Data")); } catch (IllegalArgumentException e) { img = new byte[0]; }
        if (img.length == 0) return fail("图片无效");
        String appid = r.s("appid").isEmpty() ? "125" : r.s("appid");
        avatars.put(appid + "/" + id, img);
        return ok("/avatar/" + appid + "/" + id + "/0.jpg", "上传成功");
    }

    // ---- films and sections ------------------------------------------------------------------

    /** What a section costs alone: the course price when it is paid (isPay 0), else nothing. */
    private BigDecimal price(JSONObject s) {
        return s.getIntValue("isPay") == 0 ? find("courses", "id", s.getIntValue("courseId")).getBigDecimal("coursePrice") : ZERO;
    }

    private JSONObject sectionVo(JSONObject s) {
        JSONObject v = copy(s);
        v.put("course", find("courses", "id", s.getIntValue("courseId")));
        return v;
    }

    private static String image(JSONObject s, String key) {
        String v = JSON.parseObject(s.getString("sectionThumbnail")).getString(key);
        return v == null || v.isEmpty() ? s.getString("backgroundImage") : v;
    }

    /** Paged {total, list} (pageIndex from 1). */
    private static JSONObject page(Stream<JSONObject> items, int index, int size) {
        List<JSONObject> all = items.collect(Collectors.toList());
        size = size <= 0 ? 10 : size;
        int from = Math.min(all.size(), (Math.max(index, 1) - 1) * size);
        return obj("total", all.size(), "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /**
     * orderType: "all" = episode order (sequence), "recomend" = hot (previewTimes, the play count), "previewTimes" = price
     * (the key the screens' price button sends); order "true" ascending, otherwise descending. Ties go by id.
     */
    private Object sectionPage(Req r) {
        String name = r.s("sectionName");
        int course = r.i("courseId");
        boolean video = "hasVideo".equals(r.s("videoCode"));
        Comparator<JSONObject> c;
        if ("recomend".equals(r.s("orderType"))) c = by("previewTimes");
        else if ("previewTimes".equals(r.s("orderType"))) c = Comparator.comparing(this::price);
        else c = by("sequence");
        c = c.thenComparing(by("id"));
        if (!"true".equals(r.s("order"))) c = c.reversed();
        return page(rows("sections").filter(s -> s.getString("sectionName").contains(name) && (course == 0 || s.getIntValue("courseId") == course)
                && (!video || !s.getString("videoId").isEmpty())).sorted(c).map(this::sectionVo), r.i("pageIndex"), r.i("pageSize"));
    }

    /** Section ids in the user's paid orders. */
    private Set<Integer> owned(int userId) {
        Set<Integer> ids = new HashSet<>();
        rows("orders").filter(o -> o.getIntValue("userId") == userId && o.getIntValue("status") == 1)
                .forEach(o -> o.getJSONArray("sectionIds").forEach(i -> ids.add(((Number) i).intValue())));
        return ids;
    }

    private Object selectSec(int secId, int userId) {
        JSONObject s = find("sections", "id", secId);
        if (s == null) return fail("剧集不存在");
        Set<Integer> owned = owned(userId);
        JSONObject v = sectionVo(s);
        v.put("buy", owned.contains(secId));
        v.put("sectionNotFreeList", rows("sections").filter(o -> o.getIntValue("courseId") == s.getIntValue("courseId") && o.getIntValue("isPay") == 0)
                .sorted(by("sequence")).map(o -> obj("id", o.get("id"), "sectionName", o.get("sectionName"), "videoId", o.get("videoId"),
                        "buy", owned.contains(o.getIntValue("id")))).collect(Collectors.toList()));
        return ok(v);
    }

    /** A QR code of the share link of a section (courseId carries the section id) with the inviter's code. */
    private Object qrcode(Req r) throws Exception {
        String link = "http://" + r.host + "/film/share?secId=" + URLEncoder.encode(r.s("courseId"), "UTF-8")
                + "&inviteCode=" + URLEncoder.encode(r.s("inviteCode"), "UTF-8");
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300, hints);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(img);
    }

    private boolean knownVideo(String id) {
        return !id.isEmpty() && rows("sections").anyMatch(s -> id.equals(s.getString("videoId")) || id.equals(s.getString("movieClipsId")));
    }

    // ---- comments ----------------------------------------------------------------------------

    /** The top-level comment a reply belongs to (0 for a top-level comment). */
    private int root(JSONObject c) {
        int root = 0;
        for (int p = c.getIntValue("commentParent"); p != 0; ) {
            root = p;
            JSONObject up = find("comments", "id", p);
            p = up == null ? 0 : up.getIntValue("commentParent");
        }
        return root;
    }

    /** Listed under parent: 0 = top-level comments; a top-level id = its whole thread; a reply's id = the replies to it. */
    private boolean under(JSONObject c, int parent) {
        return c.getIntValue("commentParent") == parent || parent != 0 && root(c) == parent;
    }

    private List<JSONObject> replies(JSONObject c) {
        return rows("comments").filter(o -> under(o, c.getIntValue("id"))).sorted(by("id")).collect(Collectors.toList());
    }

    private JSONObject commentVo(JSONObject c, int userId) {
        JSONArray likes = c.getJSONArray("likes");
        int author = c.getIntValue("commentAuthor");
        JSONObject v = obj("id", c.get("id"), "commentObjectType", c.get("commentObjectType"), "commentObjectId", c.get("commentObjectId"),
                "commentParent", c.get("commentParent"), "commentAuthor", author, "commentAuthorName", name(author), "commentContent", c.get("commentContent"),
                "commentTs", c.get("commentTs"), "commentTsStr", c.getString("commentTs").substring(0, 16), "likeCount", likes.size(), "likeFlag", likes.contains(userId));
        JSONObject target = find("comments", "id", c.getIntValue("commentParent"));
        if (target != null && target.getIntValue("commentParent") != 0) {   // a reply to a reply names whom it answers
            v.put("replierId", target.get("commentAuthor"));
            v.put("replierName", name(target.getIntValue("commentAuthor")));
        }
        List<JSONObject> rs = replies(c);
        v.put("childCommentsTotal", rs.size());
        v.put("childComments", rs.stream().limit(3).map(o -> obj("id", o.get("id"), "commentAuthor", o.get("commentAuthor"),
                "commentAuthorName", name(o.getIntValue("commentAuthor")), "commentContent", o.get("commentContent"))).collect(Collectors.toList()));
        return v;
    }

    private Object commentPage(Req r) {
        int parent = r.i("commentParent"), userId = r.i("userId");
        Comparator<JSONObject> order = parent == 0 ? by("id").reversed() : by("id");   // newest comments first, replies in order
        return page(rows("comments").filter(c -> c.getIntValue("commentObjectType") == r.i("commentObjectType")
                && c.getIntValue("commentObjectId") == r.i("commentObjectId") && under(c, parent)).sorted(order).map(c -> commentVo(c, userId)),
                r.i("pageIndex"), r.i("pageSize"));
    }

    private Object addComment(Req r) {
        String text = r.s("commentContent").trim();
        int author = r.i("commentAuthor"), parent = r.i("commentParent");
        if (findUser(author) == null) return fail("请先登录");
        if (text.isEmpty()) return fail("评论内容不能为空");
        if (text.length() > 30) return fail("评论最多30个字");
        if (parent != 0 && find("comments", "id", parent) == null) return fail("回复的评论不存在");
        JSONObject c = obj("id", nextId("comments", "id"), "commentObjectType", r.i("commentObjectType"), "commentObjectId", r.i("commentObjectId"),
                "commentParent", parent, "commentAuthor", author, "commentContent", text, "commentTs", now(), "likes", new JSONArray());
        db.getJSONArray("comments").add(c);
        return ok(commentVo(c, author), "发布成功");
    }

    private Object like(Req r) {
        int userId = r.i("userId");
        JSONObject c = find("comments", "id", r.i("objectId"));
        if (findUser(userId) == null) return fail("请先登录");
        if (r.i("objectType") != 5 || c == null) return fail("评论不存在");
        JSONArray likes = c.getJSONArray("likes");
        boolean liked = !likes.remove((Integer) userId);
        if (liked) likes.add(userId);
        return ok(obj("likeFlag", liked, "likeCount", likes.size()), liked ? "点赞成功" : "已取消点赞");
    }

    // ---- vouchers and orders -----------------------------------------------------------------

    /** scopeType 1 = series (collectionType 1), 2 = every collection, 3 = albums (collectionType 2), other = the collections in scopeInfo. */
    private boolean usable(JSONObject coupon, JSONObject coll) {
        if (coll == null || millis(coupon.getString("endTime")) < System.currentTimeMillis()) return false;
        int scope = coupon.getIntValue("scopeType"), type = coll.getIntValue("collectionType");
        if (scope == 1 || scope == 3) return type == (scope == 1 ? 1 : 2);
        return scope == 2 || JSON.parseArray(coupon.getString("scopeInfo")).stream()
                .anyMatch(o -> ((JSONObject) o).getIntValue("collectionId") == coll.getIntValue("id"));
    }

    private Object orderCoupons(int userId, int collectionId) {
        JSONObject coll = find("collections", "id", collectionId);
        Map<Boolean, List<JSONObject>> parts = rows("coupons").filter(c -> c.getIntValue("userId") == userId)
                .collect(Collectors.partitioningBy(c -> usable(c, coll)));
        return ok(obj("availableUserCoupons", parts.get(true), "unavailableUserCoupons", parts.get(false)));
    }

    /**
     * A collection (vcId) costs its currentPrice; chosen sections (productId "1,2,3", or secId) cost the course's
     * discountPrice when their count has one (10, 20), else the sum of their prices; a voucher (userCouponId) is taken off.
     */
    private Object createOrder(Req r) throws Exception {
        int userId = r.i("userId"), vcId = r.i("vcId"), couponId = r.i("userCouponId");
        if (findUser(userId) == null) return fail("请先登录");
        JSONObject coll = find("collections", "id", vcId);
        if (vcId != 0 && coll == null) return fail("剧集包不存在");
        List<Integer> ids = new ArrayList<>();
        BigDecimal price;
        String name;
        if (coll != null) {
            coll.getJSONArray("sectionIds").forEach(i -> ids.add(((Number) i).intValue()));
            price = coll.getBigDecimal("currentPrice");
            name = coll.getString("collectionName");
        } else {
            for (String s : r.s("productId").split(",")) if (toInt(s) > 0) ids.add(toInt(s));
            if (ids.isEmpty() && r.i("secId") > 0) ids.add(r.i("secId"));
            List<JSONObject> secs = new ArrayList<>();
            for (int id : ids) { JSONObject s = find("sections", "id", id); if (s == null) return fail("剧集不存在"); secs.add(s); }
            if (secs.isEmpty()) return fail("请选择要购买的剧集");
            price = secs.stream().map(this::price).reduce(ZERO, BigDecimal::add);
            if (price.signum() == 0) return fail("免费剧集无需购买");
            JSONObject course = find("courses", "id", secs.get(0).getIntValue("courseId"));
            if (secs.stream().allMatch(s -> s.getIntValue("courseId") == course.getIntValue("id")))
                for (Object o : JSON.parseArray(course.getString("discountPrice")))
                    if (((JSONObject) o).getIntValue("type") == secs.size()) price = ((JSONObject) o).getBigDecimal("price");
            name = secs.size() == 1 ? secs.get(0).getString("sectionName") : course.getString("courseName") + " " + secs.size() + "集";
        }
        if (couponId != 0) {
            JSONObject c = find("coupons", "id", couponId);
            if (c == null || c.getIntValue("userId") != userId || !usable(c, coll)) return fail("代金券不可用");
            price = price.subtract(c.getBigDecimal("price")).max(ZERO);
        }
        price = price.setScale(2, RoundingMode.HALF_UP);
        int id = nextId("orders", "id");
        String no = "RR" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id);
        db.getJSONArray("orders").add(obj("id", id, "orderNo", no, "userId", userId, "productId", ids.get(0), "sectionIds", ids, "collectionId", vcId,
                "userCouponId", couponId, "productName", name, "paymentAmount", price, "status", 0, "createTime", now(), "paymentTime", ""));
        // WeChat-style prepay answer; the order stays unpaid (status 0)
        JSONObject pay = db.getJSONObject("wechatPay");
        String appid = pay.getString("appid"), partner = pay.getString("partnerid"), key = pay.getString("apiKey");
        // In WeChat Pay the prepay id is issued by its unified-order API; here it is a random
        // local string, and no request is made to WeChat.
        String nonce = nonce(16), stamp = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + nonce(14);
        JSONObject credential = obj("appid", appid, "partnerid", partner, "prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp,
                "sign", md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + stamp + "&key=" + key));
        JSONObject wx = obj("code", "SUCCESS", "msg", "OK", "tradePayNo", "WX" + no.substring(2), "payOrderNo", no, "merchantId", partner, "payType", "WXPAY",
                "tradeType", "APP", "sign", md5(no + prepay + key), "credential", credential);
        return ok(obj("order", obj("id", id, "orderNo", no, "paymentAmount", price, "status", 0),
                "orderDetail", obj("productId", ids.get(0), "productName", name, "price", price), "WeiXin", wx), "下单成功");
    }

    private Object orderList(Req r) {
        int userId = r.i("userId");
        if (findUser(userId) == null) return fail("请先登录");
        return ok(rows("orders").filter(o -> o.getIntValue("userId") == userId && o.getIntValue("status") == 1).sorted(by("id").reversed()).map(o -> {   // paid orders only
            JSONObject s = find("sections", "id", o.getIntValue("productId"));
            return obj("id", o.get("id"), "orderNo", o.get("orderNo"), "userId", userId, "productId", o.get("productId"), "productName", o.get("productName"),
                    "imageUrl", s == null ? "" : image(s, "backImg4"), "paymentAmount", o.get("paymentAmount"), "status", o.get("status"),
                    "statusStr", o.getIntValue("status") == 1 ? "已支付" : "待支付", "createTimeStr", o.get("createTime"), "paymentTimeStr", o.get("paymentTime"));
        }).collect(Collectors.toList()));
    }

    // ---- history, packages -------------------------------------------------------------------

    /** The user's watch history by watch time; orderType "true" oldest first, otherwise newest first. */
    private Object watchLogs(Req r) {
        int userId = r.i("userId");
        if (findUser(userId) == null) return fail("请先登录");
        Comparator<JSONObject> c = Comparator.comparingLong(w -> millis(w.getString("watchTime")));
        if (!"true".equals(r.s("orderType"))) c = c.reversed();
        return ok(rows("watchLogs").filter(w -> w.getIntValue("userId") == userId && find("sections", "id", w.getIntValue("resourceId")) != null).sorted(c).map(w -> {
            JSONObject s = find("sections", "id", w.getIntValue("resourceId"));
            return obj("id", w.get("id"), "userId", userId, "resourceType", 1, "resourceId", w.get("resourceId"), "resourceSequence", s.get("sequence"),
                    "watchTime", w.get("watchTime"), "watchTimeStr", w.getString("watchTime").substring(0, 16), "orderByStr", "观看时间", "rasCourseSection", sectionVo(s));
        }).collect(Collectors.toList()));
    }

    private Object collections(Req r) {
        Set<Integer> owned = owned(r.i("userId"));
        return ok(rows("collections").filter(c -> c.getIntValue("collectionType") == r.i("collectionType")).sorted(by("collectionSequence")).map(c -> {
            JSONObject v = copy(c);
            List<JSONObject> vcd = new ArrayList<>();
            boolean all = true;
            v.remove("sectionIds");
            for (Object i : c.getJSONArray("sectionIds")) {
                JSONObject s = find("sections", "id", ((Number) i).intValue());
                String vid = s.getString("videoId");
                boolean bought = owned.contains(s.getIntValue("id"));
                all &= bought;
                vcd.add(obj("id", c.getIntValue("id") * 1000 + vcd.size() + 1, "collectionId", c.get("id"), "sequence", vcd.size() + 1, "courseId", s.get("courseId"),
                        "sectionId", s.get("id"), "sectionName", s.get("sectionName"), "sectionUrl", vid.isEmpty() ? "" : "http://" + r.host + "/video/" + vid,
                        "videoId", vid, "noEncryVideoId", vid, "movieClipsId", s.get("movieClipsId"), "sectionImage", image(s, "backImg4"), "isBuyed", bought ? 1 : 0));
            }
            v.put("collectionCount", vcd.size());
            v.put("isAllBuyed", all ? 1 : 0);
            v.put("vcdList", vcd);
            return v;
        }).collect(Collectors.toList()));
    }

    // ---- share earnings ----------------------------------------------------------------------

    private Object agentRank(int userId) {
        JSONObject u = findUser(userId);
        if (u == null) return fail("用户不存在");
        JSONObject a = find("userAgentRanks", "userId", userId);
        JSONObject v = a != null ? copy(a) : obj("id", 0, "userId", userId, "agentRankId", 1, "agentType", 1, "withdrawRecord", ZERO, "invitationCode", "");
        JSONObject rank = find("agentRanks", "id", v.getIntValue("agentRankId"));
        BigDecimal total = rows("shareRevenues").filter(s -> s.getIntValue("userId") == userId).map(s -> s.getBigDecimal("incomeAmount")).reduce(ZERO, BigDecimal::add);
        v.put("userName", u.get("userName"));
        v.put("rankName", rank.get("rankName"));
        v.put("commissionRate", rank.get("commissionRate"));
        v.put("goodsDiscount", rank.get("goodsDiscount"));
        v.put("totalAmount", total);
        v.put("shareRevenue", total.subtract(v.getBigDecimal("withdrawRecord")));
        v.put("totalWithdrawRecord", v.get("withdrawRecord"));
        return ok(v);
    }

    private Object shareRevenues(Req r) {
        int userId = r.i("userId");
        if (findUser(userId) == null) return fail("用户不存在");
        JSONObject a = find("userAgentRanks", "userId", userId);
        Object rankName = find("agentRanks", "id", a == null ? 1 : a.getIntValue("agentRankId")).get("rankName");
        return ok(rows("shareRevenues").filter(s -> s.getIntValue("userId") == userId).sorted(by("id").reversed()).map(s -> {
            JSONObject v = copy(s);
            v.put("agentRankName", rankName);
            v.put("userNameFrom", name(s.getIntValue("orderUserId")));
            v.put("userNameTo", name(userId));
            v.put("updateTimeStr", s.getString("updateTime").substring(0, 16));
            return v;
        }).collect(Collectors.toList()));
    }

    // ---- feedback ----------------------------------------------------------------------------

    private Object feedback(Req r) {
        String text = r.s("feedbackContent").trim();
        if (text.isEmpty()) return fail("请填写反馈内容");
        int id = nextId("feedbacks", "id");
        db.getJSONArray("feedbacks").add(obj("id", id, "userId", r.i("userId"), "userName", r.s("userName"), "feedbackContent", text,
                "contactWay", r.s("contactWay"), "feedbackChannel", r.i("feedbackChannel"), "createTime", now()));
        return ok(id, "提交成功");
    }
}
