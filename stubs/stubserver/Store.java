// Stand-in for the app's backend server: the in-memory data store behind StubServer (users, SMS codes,
// forums, achievements and ride topics from the seed file, replies, uploaded files). Tests read it through StubServer.store().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Store {

    /** A registered account. */
    public static final class User {
        String id;
        String phone = "";
        String password = "";
        String nickName = "";
        String headImg = "";
        String sex = "男";
        String birthday = "";
        String signature = "";
        String area = "";
        String openid = "";
        String motonum = "";
        int isthird;
        double lat;
        double lng;

        public String getId() { return id; }
        public String getPhone() { return phone; }
        public String getPassword() { return password; }
        public String getNickName() { return nickName; }
        public String getHeadImg() { return headImg; }
        public String getSex() { return sex; }
        public String getBirthday() { return birthday; }
        public String getSignature() { return signature; }
        public String getArea() { return area; }
        public String getOpenid() { return openid; }
        public String getMotonum() { return motonum; }
        public int getIsthird() { return isthird; }
        public double getLat() { return lat; }
        public double getLng() { return lng; }
        /** Phone and password are both set. */
        public boolean hasLogin() { return !phone.isEmpty() && !password.isEmpty(); }
    }

    /** A forum ("bar"). */
    public static final class Bar {
        String id;
        String name;
        String logo;
        int tcount;
        /** 0 a theme forum, 1 the ride-sharing forum, 2 the ride forum (reached by push, not listed). */
        int specialtype;
        final List<String> moderatorIds = new ArrayList<>();

        public String getId() { return id; }
        public String getName() { return name; }
        public String getLogo() { return logo; }
        public int getTcount() { return tcount; }
        public List<String> getModeratorIds() { return moderatorIds; }
    }

    /** A file stored from an upload (or made for the seed), served at {@link #url}. */
    public static final class StoredFile {
        final String name;
        final byte[] data;
        final String url;

        StoredFile(String name, byte[] data, String url) {
            this.name = name;
            this.data = data;
            this.url = url;
        }

        public String getName() { return name; }
        public byte[] getData() { return data; }
        public String getUrl() { return url; }
    }

    private final String baseUrl;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Bar> bars = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Topic records (JSON objects with a "uid"), oldest first; the seed's ride topics, then later actions'. */
    private final List<JsonObject> topics = new ArrayList<>();
    /** Replies {"id","tid","uid","floor","contents","lat","lng","pics","replytime"}, oldest first (ForumActions). */
    private final List<JsonObject> replies = new ArrayList<>();
    /** Car ("engine") records (JSON objects with a "uid"), oldest first; filled by later actions. */
    private final List<JsonObject> engines = new ArrayList<>();
    /** Recorded rides {"runid","uid","distance","duration","topspeed","averagespeed","line","pubtime"}, oldest first. */
    private final List<JsonObject> runs = new ArrayList<>();
    /** Reports {"id","userID","types","contents"}, oldest first. */
    private final List<JsonObject> reports = new ArrayList<>();
    /** Achievements {"id","uid","type" (2 兜风, 3 骑行),"name","intro","achievetime","achievevalue"}, from the seed. */
    private final List<JsonObject> achieves = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;
    private int lastMotonum = 100000;
    private int lastFileId;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        loadSeed();
    }

    // ---- read access for tests ----

    public List<User> users() { return new ArrayList<>(users.values()); }
    public User user(String id) { return id == null ? null : users.get(id); }
    public User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }
    public User userByOpenid(String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (User u : users.values()) if (openid.equals(u.openid)) return u;
        return null;
    }
    public List<Bar> bars() { return bars; }
    public Bar bar(String id) {
        for (Bar b : bars) if (b.id.equals(id)) return b;
        return null;
    }
    /** Last SMS code sent to the phone and not yet used, or null. */
    public String lastCode(String phone) { return codes.get(phone); }
    public List<StoredFile> files() { return new ArrayList<>(files.values()); }
    public List<JsonObject> topics() { return topics; }
    List<JsonObject> replies() { return replies; }
    public List<JsonObject> engines() { return engines; }
    public List<JsonObject> runs() { return runs; }
    public List<JsonObject> reports() { return reports; }
    public List<JsonObject> achieves() { return achieves; }

    // ---- changes made by actions ----

    User newUser() {
        User u = new User();
        u.id = String.valueOf(++lastUserId);
        u.motonum = String.valueOf(++lastMotonum);
        users.put(u.id, u);
        return u;
    }

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    boolean checkCode(String phone, String code) {
        String c = codes.get(phone);
        return c != null && c.equals(code);
    }

    void useCode(String phone) { codes.remove(phone); }

    /** Stores bytes as a file and returns its http:// URL. */
    String addFile(byte[] data, String ext) {
        String name = "f" + (++lastFileId) + "." + ext;
        String url = baseUrl + "files/" + name;
        files.put(name, new StoredFile(name, data, url));
        return url;
    }

    StoredFile file(String name) { return files.get(name); }

    /** The newest app version: {"version": code, "url": apk, "force": 0|1}. */
    JsonObject version;

    /** Publishes a newer app version whose apk the server then serves (the operator's job; tests call it). */
    public synchronized void release(int code, byte[] apk, boolean force) {
        version = new JsonObject();
        version.addProperty("version", code);
        version.addProperty("url", addFile(apk, "apk"));
        version.addProperty("force", force ? 1 : 0);
    }

    // ---- seed ----

    private void loadSeed() {
        JsonObject seed;
        try (Reader r = new InputStreamReader(openSeed(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed not readable", e);
        }
        Map<String, String> keyToId = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser();
            u.nickName = str(o, "nickName");
            u.sex = str(o, "sex");
            u.birthday = str(o, "birthday");
            u.area = str(o, "area");
            u.signature = str(o, "signature");
            u.headImg = addFile(solidPng(str(o, "color")), "png");
            keyToId.put(str(o, "key"), u.id);
        }
        int barId = 0;
        for (JsonElement e : seed.getAsJsonArray("bars")) {
            JsonObject o = e.getAsJsonObject();
            Bar b = new Bar();
            b.id = String.valueOf(++barId);
            b.name = str(o, "name");
            b.specialtype = o.has("specialtype") ? o.get("specialtype").getAsInt() : 0;
            b.logo = addFile(solidPng(str(o, "color")), "png");
            JsonArray mods = o.getAsJsonArray("moderators");
            if (mods != null) for (JsonElement m : mods) b.moderatorIds.add(keyToId.get(m.getAsString()));
            bars.add(b);
        }
        int achieveId = 0;
        JsonArray achieveSeed = seed.getAsJsonArray("achieves");
        if (achieveSeed != null) {
            for (JsonElement e : achieveSeed) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("id", ++achieveId);
                o.addProperty("uid", keyToId.get(str(o, "user")));
                o.remove("user");
                achieves.add(o);
            }
        }
        JsonArray topicSeed = seed.getAsJsonArray("topics");
        if (topicSeed != null) {
            int topicId = 0;
            for (JsonElement e : topicSeed) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                String id = "s" + (++topicId);
                o.addProperty("id", id);
                o.addProperty("uid", keyToId.get(str(o, "user")));
                o.remove("user");
                for (Bar b : bars) {
                    if (b.name.equals(str(o, "bar"))) {
                        o.addProperty("barid", b.id);
                        b.tcount++;
                    }
                }
                o.remove("bar");
                o.addProperty("line", o.get("line").toString());
                o.addProperty("datamap", addFile(solidPng(str(o, "datamap")), "png"));
                o.addProperty("linemap", addFile(solidPng(str(o, "linemap")), "png"));
                JsonArray pics = new JsonArray();
                for (JsonElement colour : o.getAsJsonArray("pics")) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("id", id + "p" + (pics.size() + 1));
                    pic.addProperty("url", addFile(solidPng(colour.getAsString()), "png"));
                    pics.add(pic);
                }
                o.add("pics", pics);
                JsonArray replySeed = o.has("replies") ? o.remove("replies").getAsJsonArray() : new JsonArray();
                for (int i = 0; i < replySeed.size(); i++) {
                    JsonObject reply = replySeed.get(i).getAsJsonObject().deepCopy();
                    reply.addProperty("id", id + "r" + (i + 1));
                    reply.addProperty("tid", id);
                    reply.addProperty("uid", keyToId.get(str(reply, "user")));
                    reply.remove("user");
                    reply.addProperty("floor", i + 2);
                    reply.add("pics", new JsonArray());
                    replies.add(reply);
                }
                o.addProperty("replycount", replySeed.size());
                for (String flag : new String[] {"istop", "isessence", "lastreply"}) {
                    if (!o.has(flag)) o.addProperty(flag, 0);
                }
                topics.add(o);
            }
        }
        version = seed.getAsJsonObject("version");
    }

    /** Seed: system property stubserver.seed, else stubs/stubserver/seed.json under the working dir or the project. */
    private static InputStream openSeed() throws IOException {
        List<Path> candidates = new ArrayList<>();
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) candidates.add(Paths.get(prop));
        candidates.add(Paths.get("stubs", "stubserver", "seed.json"));
        try {
            // target/classes -> project root
            Path classes = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path p = classes; p != null; p = p.getParent())
                candidates.add(p.resolve("stubs").resolve("stubserver").resolve("seed.json"));
        } catch (Exception ignored) {
        }
        for (Path p : candidates) if (Files.isRegularFile(p)) return Files.newInputStream(p);
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        throw new IOException("seed.json not found (set -Dstubserver.seed=PATH)");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A 64x64 PNG of one colour ("#RRGGBB"). */
    static byte[] solidPng(String color) {
        int rgb = color.startsWith("#") ? Integer.parseInt(color.substring(1), 16) : 0x888888;
        int size = 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) {
                        z.write(rgb >> 16 & 0xff);
                        z.write(rgb >> 8 & 0xff);
                        z.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }
}
