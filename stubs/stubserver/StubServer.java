// Stand-in for the app's backend server: a small working replacement of its app.php?action=NAME interface
// (JDK HttpServer + gson, in-memory Store, uploaded files served back over http://).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One server action: reads the request, returns the reply object, or throws Fail. */
    interface Action {
        Object run(Request r);
    }

    /** An application error, sent as {"error":{"message":...}}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String message) { super(message); }
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** Parameters (query, form or multipart text) and file parts of one request. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Fail("参数错误：缺少" + name);
            return v;
        }
    }

    private static final int PAGE_SIZE = 10;
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] CONSTELLATION_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        try {
            store = new Store(baseUrl);
        } catch (RuntimeException e) {
            http.stop(0);
            throw e;
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/app.php", this::handleAction);
        http.createContext("/files/", this::handleFile);

        actions.put("sendCode", this::sendCode);
        actions.put("register", this::register);
        actions.put("login", this::login);
        actions.put("loginThirdNew", this::loginThirdNew);
        actions.put("resetPassword", this::resetPassword);
        actions.put("getUserinfo", this::getUserinfo);
        actions.put("getBarList", this::getBarList);
        actions.put("editCoordinate", this::editCoordinate);
        actions.put("editUserinfo", this::editUserinfo);
        actions.put("editPassword", this::editPassword);
        actions.put("bindqq", this::bindqq);
        actions.put("unbindqq", this::unbindqq);
        actions.put("getVersion", r -> store.version);
        ChatActions.install(this);
        MyActions.install(this);
        PeopleActions.install(this);
        ForumActions.install(this);
        RideActions.install(this);
        AchieveActions.install(this);
        RideForumActions.install(this);
    }

    /** Adds an action; the action groups of other areas install theirs here. */
    void add(String name, Action action) {
        actions.put(name, action);
    }

    /** An installed action, for a group that answers with another group's reply. */
    Action action(String name) {
        return actions.get(name);
    }

    /** Starts a server on the port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            log("listening on " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://localhost:PORT/" */
    public String baseUrl() { return baseUrl; }

    public Store store() { return store; }

    /** Last SMS code sent to the phone (and not used yet), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    /** Restarts the chat server: signed-in chat clients lose their sessions. */
    public void restartChat() {
        synchronized (store) {
            ChatActions.restart();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    // ---------------------------------------------------------------- HTTP

    private void handleAction(HttpExchange ex) throws IOException {
        String body;
        try {
            Request r = readRequest(ex);
            String name = r.get("action");
            log(ex.getRequestMethod() + " " + name);
            Action a = actions.get(name);
            Object reply;
            try {
                if (a == null) throw new Fail("未知的请求：" + name);
                synchronized (store) {
                    reply = a.run(r);
                }
            } catch (Fail f) {
                reply = error(f.getMessage());
            }
            body = gson.toJson(reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = gson.toJson(error("服务器错误"));
        }
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        int bang = name.indexOf('!');
        if (bang >= 0) name = name.substring(0, bang);
        Store.StoredFile f;
        synchronized (store) {
            f = store.file(name);
        }
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, f.data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(data);
        }
    }

    private static Request readRequest(HttpExchange ex) throws IOException {
        Request r = new Request();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        throw new Fail("multipart 缺少 boundary");
    }

    /** Parts are separated by "--boundary"; text fields may repeat (first one kept). */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
                String name = null;
                String filename = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    }
                }
                if (name != null) {
                    if (filename != null) r.files.putIfAbsent(name, new Upload(filename, data));
                    else r.params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject error(String message) {
        JsonObject m = new JsonObject();
        m.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", m);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        return o;
    }

    /** The UserEntity keys (plus motonum) as the app's callers read them. */
    JsonObject userJson(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("headImg", u.headImg);
        o.addProperty("sex", u.sex);
        o.addProperty("age", age(u.birthday));
        o.addProperty("motoid", u.motonum);
        o.addProperty("motonum", u.motonum);
        o.addProperty("constellation", constellation(u.birthday));
        o.addProperty("signature", u.signature);
        o.addProperty("area", u.area);
        o.addProperty("birthday", u.birthday);
        o.addProperty("isbind", u.openid.isEmpty() ? 0 : 1);
        o.addProperty("isthird", u.isthird);
        o.addProperty("isfriend", 0);
        o.addProperty("topicnum", String.valueOf(userRecords(store.topics(), u.id).size()));
        o.addProperty("isvip", 0);
        o.addProperty("vipNickName", u.nickName);
        return o;
    }

    /** A login-type reply: the user plus isfinished ("1" when phone and password are set). */
    private JsonObject accountJson(Store.User u) {
        JsonObject o = userJson(u);
        o.addProperty("isfinished", u.hasLogin() ? "1" : "0");
        return o;
    }

    /** Records of one user (by "uid"), latest first. */
    private static JsonArray userRecords(List<JsonObject> records, String uid) {
        JsonArray a = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject o = records.get(i);
            if (o.has("uid") && uid.equals(o.get("uid").getAsString())) a.add(o);
        }
        return a;
    }

    private static int[] ymd(String birthday) {
        try {
            String[] p = birthday.split("-");
            return new int[] {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String age(String birthday) {
        int[] d = ymd(birthday);
        if (d == null) return "";
        LocalDate now = LocalDate.now();
        int age = now.getYear() - d[0];
        if (now.getMonthValue() < d[1] || now.getMonthValue() == d[1] && now.getDayOfMonth() < d[2]) age--;
        return String.valueOf(Math.max(age, 0));
    }

    static String constellation(String birthday) {
        int[] d = ymd(birthday);
        if (d == null || d[1] < 1 || d[1] > 12) return "";
        int m = d[1];
        // CONSTELLATIONS[m % 12] starts on CONSTELLATION_START_DAY[m - 1] of month m
        return d[2] >= CONSTELLATION_START_DAY[m - 1] ? CONSTELLATIONS[m % 12] : CONSTELLATIONS[m - 1];
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    Store.User needUser(Request r) {
        Store.User u = store.user(r.get("id"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
    }

    // ---------------------------------------------------------------- actions

    /** sendCode {phone, optype: "1" register, "2" reset} -> {"result":1}; the code goes to the log. */
    private Object sendCode(Request r) {
        String phone = r.need("phone");
        checkPhone(phone);
        String optype = r.get("optype");
        Store.User owner = store.userByPhone(phone);
        if ("1".equals(optype) && owner != null && owner.hasLogin()) throw new Fail("该手机号已注册");
        if ("2".equals(optype) && owner == null) throw new Fail("该手机号未注册");
        String code = store.newCode(phone);
        log("SMS to " + phone + ": 验证码 " + code);
        return ok();
    }

    /** register {phone, nickname, password, code, area?, lng, lat, headImg?, openid?} -> account. */
    private Object register(Request r) {
        String phone = r.need("phone");
        String password = r.need("password");
        String nickname = r.need("nickname");
        checkPhone(phone);
        if (!store.checkCode(phone, r.get("code"))) throw new Fail("验证码错误");
        String openid = r.get("openid");
        Store.User u = openid.isEmpty() ? null : store.userByOpenid(openid);
        Store.User owner = store.userByPhone(phone);
        if (owner != null && owner != u) throw new Fail("该手机号已注册");
        if (u == null) {
            u = store.newUser();
            u.openid = openid;
            u.isthird = openid.isEmpty() ? 0 : 1;
        }
        u.phone = phone;
        u.password = password;
        u.nickName = nickname;
        if (!r.get("headImg").isEmpty()) u.headImg = r.get("headImg");
        if (!r.get("area").isEmpty()) u.area = r.get("area");
        u.lat = num(r.get("lat"));
        u.lng = num(r.get("lng"));
        store.useCode(phone);
        return accountJson(u);
    }

    /** login {phone, password} -> account, or error. */
    private Object login(Request r) {
        Store.User u = store.userByPhone(r.get("phone"));
        if (u == null || u.password.isEmpty() || !u.password.equals(r.get("password")))
            throw new Fail("用户名或密码错误");
        return accountJson(u);
    }

    /** loginThirdNew {openid, headImg, nickname, area?, lng, lat} -> account + nopassword. */
    private Object loginThirdNew(Request r) {
        String openid = r.need("openid");
        Store.User u = store.userByOpenid(openid);
        if (u == null) {
            u = store.newUser();
            u.openid = openid;
            u.isthird = 1;
            u.nickName = r.get("nickname").isEmpty() ? "摩友" + u.motonum : r.get("nickname");
            u.headImg = r.get("headImg");
            u.area = r.get("area");
        } else if (u.area.isEmpty()) {
            u.area = r.get("area");
        }
        u.lat = num(r.get("lat"));
        u.lng = num(r.get("lng"));
        JsonObject o = accountJson(u);
        o.addProperty("nopassword", u.hasLogin() ? "0" : "1");
        return o;
    }

    /** resetPassword {phone, code, password} -> {"result":1}. */
    private Object resetPassword(Request r) {
        String phone = r.need("phone");
        String password = r.need("password");
        Store.User u = store.userByPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        if (!store.checkCode(phone, r.get("code"))) throw new Fail("验证码错误");
        u.password = password;
        store.useCode(phone);
        return ok();
    }

    /** getUserinfo {id (shown user), uid (viewer)} -> userInfo. */
    private Object getUserinfo(Request r) {
        String id = r.get("id").isEmpty() ? r.get("uid") : r.get("id");
        Store.User u = store.user(id);
        if (u == null) throw new Fail("用户不存在");
        return userInfo(u, r.get("uid"));
    }

    /**
     * A profile as the viewer sees it: user + "isfriend" + "topic" + "engine" + "eg" (groups)
     * + "bar" (forums the user moderates or posted in) arrays.
     */
    JsonObject userInfo(Store.User u, String viewer) {
        JsonObject o = userJson(u);
        o.addProperty("isfriend", PeopleActions.isFriend(u.id, viewer) ? 1 : 0);
        JsonArray topics = userRecords(store.topics(), u.id);
        o.add("topic", topics);
        o.add("engine", userRecords(store.engines(), u.id));
        o.add("eg", PeopleActions.groupsOf(u.id));
        JsonArray bars = new JsonArray();
        for (Store.Bar b : store.bars()) {
            boolean posted = false;
            for (JsonElement t : topics) {
                JsonElement barid = t.getAsJsonObject().get("barid");
                posted |= barid != null && b.id.equals(barid.getAsString());
            }
            if (posted || b.moderatorIds.contains(u.id)) bars.add(barJson(b));
        }
        o.add("bar", bars);
        return o;
    }

    /** getBarList {page (1-based), lastid ("0" = from the start)} -> {"total":N,"list":[forum...]}. */
    private Object getBarList(Request r) {
        List<Store.Bar> bars = new ArrayList<>();
        for (Store.Bar b : store.bars()) if (b.specialtype == 0) bars.add(b);
        int from = -1;
        String lastid = r.get("lastid");
        if (!lastid.isEmpty() && !"0".equals(lastid)) {
            for (int i = 0; i < bars.size(); i++) if (bars.get(i).id.equals(lastid)) from = i + 1;
        }
        if (from < 0) {
            int page = (int) Math.max(1, num(r.get("page")));
            from = (page - 1) * PAGE_SIZE;
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < bars.size() && i < from + PAGE_SIZE; i++) {
            list.add(barJson(bars.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", bars.size());
        reply.add("list", list);
        return reply;
    }

    /** A forum as the app reads it: id, name, logo, tcount and its moderators as "user". */
    JsonObject barJson(Store.Bar b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("logo", b.logo);
        o.addProperty("tcount", b.tcount);
        JsonArray mods = new JsonArray();
        for (String mid : b.moderatorIds) {
            Store.User m = store.user(mid);
            if (m != null) mods.add(userJson(m));
        }
        o.add("user", mods);
        return o;
    }

    /** editCoordinate {id, lat, lng} -> {"result":1}. */
    private Object editCoordinate(Request r) {
        Store.User u = needUser(r);
        u.lat = num(r.get("lat"));
        u.lng = num(r.get("lng"));
        return ok();
    }

    /**
     * editUserinfo {id, attribute, value} (form), or multipart with attribute=headImg and a file part
     * "value" -> {"code":1,"message":"保存成功",["headImg":URL,]"result":1}.
     */
    private Object editUserinfo(Request r) {
        Store.User u = needUser(r);
        String attribute = r.need("attribute");
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "保存成功");
        if ("headImg".equals(attribute)) {
            Upload file = r.files.get("value");
            if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
            if (file != null) {
                String ext = "jpg";
                int dot = file.filename.lastIndexOf('.');
                if (dot >= 0 && file.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}"))
                    ext = file.filename.substring(dot + 1).toLowerCase();
                u.headImg = store.addFile(file.data, ext);
            } else {
                u.headImg = r.need("value");
            }
            o.addProperty("headImg", u.headImg);
        } else {
            String value = r.get("value");
            switch (attribute) {
                case "nickName":
                    if (value.isEmpty()) throw new Fail("昵称不能为空");
                    u.nickName = value;
                    break;
                case "signature":
                    u.signature = value;
                    break;
                case "area":
                    u.area = value;
                    break;
                case "sex":
                    if (!value.equals("男") && !value.equals("女")) throw new Fail("性别只能是男或女");
                    u.sex = value;
                    break;
                case "birthday":
                    if (ymd(value) == null) throw new Fail("生日格式不正确");
                    u.birthday = value;
                    break;
                default:
                    throw new Fail("不能修改该项：" + attribute);
            }
        }
        o.addProperty("result", 1);
        return o;
    }

    /** editPassword {id, oldPassword, newPassword} -> {"result":1}. */
    private Object editPassword(Request r) {
        Store.User u = needUser(r);
        if (!u.password.equals(r.get("oldPassword"))) throw new Fail("原密码错误");
        u.password = r.need("newPassword");
        return ok();
    }

    /** bindqq {id, openid} -> {"result":1}. */
    private Object bindqq(Request r) {
        Store.User u = needUser(r);
        String openid = r.need("openid");
        Store.User other = store.userByOpenid(openid);
        if (other != null && other != u) throw new Fail("该QQ已绑定其他账号");
        u.openid = openid;
        return ok();
    }

    /** unbindqq {id} -> {"result":1}. */
    private Object unbindqq(Request r) {
        Store.User u = needUser(r);
        if (!u.hasLogin()) throw new Fail("请先设置手机号和密码");
        u.openid = "";
        return ok();
    }
}
