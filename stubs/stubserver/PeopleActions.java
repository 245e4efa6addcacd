// Stand-in for the app's backend server: the actions of the nearby and contacts tabs and the screens they
// open (nearby people and groups, friends and friend requests, search, phone book, groups ("车友群") with
// members, applicants and pictures). Friend relations, requests and groups live here. A group's chat
// group id ("groupid") is "g" + its server id; ChatActions reads its members through chatGroupMembers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class PeopleActions {

    private static final int PAGE_SIZE = 10;

    /** A friend request: state 0 pending, 1 accepted, 2 refused. */
    private static final class FriendRequest {
        String from;
        String to;
        String contents;
        long time;
        int state;
    }

    private static final class Group {
        String id;
        String name = "";
        String headImg = "";
        String city = "";
        String addr = "";
        String notice = "";
        String contents = "";
        String creater;
        int joinrequest;
        double lat;
        double lng;
        /** creator first, then members in joining order */
        final Set<String> members = new LinkedHashSet<>();
        /** applicant -> message */
        final Map<String, String> applicants = new LinkedHashMap<>();
        /** picture id -> url */
        final Map<String, String> pics = new LinkedHashMap<>();
    }

    /** The actions of the latest server started (tests start one per run). */
    private static PeopleActions current;

    private final StubServer server;
    private final Set<String> friendships = new LinkedHashSet<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** user id -> seconds of the last location reported to these actions */
    private final Map<String, Long> lastSeen = new LinkedHashMap<>();
    private int lastGroupId;
    private int lastPicId;

    private PeopleActions(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        PeopleActions a = new PeopleActions(server);
        current = a;
        server.add("getNearList", a::getNearList);
        server.add("contactList", a::contactList);
        server.add("joinContact", a::joinContact);
        server.add("joinContactList", a::joinContactList);
        server.add("approveContact", a::approveContact);
        server.add("getUnreadNum", a::getUnreadNum);
        server.add("searchContact", a::searchContact);
        server.add("uploadContacts", a::uploadContacts);
        server.add("addEngineGroup", a::addEngineGroup);
        server.add("getEngineGroup", a::getEngineGroup);
        server.add("joinEngineGroup", a::joinEngineGroup);
        server.add("exitEG", a::exitEG);
        server.add("editEngineGroup", a::editEngineGroup);
        server.add("delEngineGroupPic", a::delEngineGroupPic);
        server.add("egNumber", a::egNumber);
        server.add("joinEGNumberList", a::joinEGNumberList);
        server.add("approveEGNumber", a::approveEGNumber);
    }

    /** App user ids of the members of the group with this chat group id ("g" + server id); empty if none. */
    static List<String> chatGroupMembers(String groupid) {
        PeopleActions a = current;
        if (a == null || groupid == null || !groupid.startsWith("g")) return new ArrayList<>();
        synchronized (a.server.store()) {
            Group g = a.groups.get(groupid.substring(1));
            return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
        }
    }

    /** Whether the two users are friends (for getUserinfo's "isfriend"). */
    static boolean isFriend(String a, String b) {
        PeopleActions p = current;
        if (p == null) return false;
        synchronized (p.server.store()) {
            return p.friendships.contains(pair(a, b));
        }
    }

    /** The groups the user belongs to, as ContactsEntity objects (for getUserinfo's "eg"). */
    static JsonArray groupsOf(String uid) {
        PeopleActions p = current;
        JsonArray list = new JsonArray();
        if (p == null) return list;
        synchronized (p.server.store()) {
            for (Group g : p.groups.values()) if (g.members.contains(uid)) list.add(p.groupJson(g, 0, 0));
        }
        return list;
    }

    private Store store() {
        return server.store();
    }

    // ---------------------------------------------------------------- helpers

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int page(StubServer.Request r) {
        return (int) Math.max(1, num(r.get("page")));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Store.User user(String id) {
        Store.User u = store().user(id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    private Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw new StubServer.Fail("车友群不存在");
        return g;
    }

    /** The caller's location from lat/lng, also kept as the user's position. */
    private double[] where(StubServer.Request r) {
        double lat = num(r.get("lat"));
        double lng = num(r.get("lng"));
        Store.User me = store().user(r.get("id"));
        if (me != null && (lat != 0 || lng != 0)) {
            me.lat = lat;
            me.lng = lng;
            lastSeen.put(me.id, now());
        }
        return new double[] {lat, lng};
    }

    /** Metres between two points (haversine). */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** "850米", "3.2公里"; "" when either point is unknown. */
    private static String distanceText(double[] from, double lat, double lng) {
        if (from == null || (from[0] == 0 && from[1] == 0) || (lat == 0 && lng == 0)) return "";
        double m = metres(from[0], from[1], lat, lng);
        if (m < 1000) return Math.round(m) + "米";
        return String.format("%.1f公里", m / 1000);
    }

    private String models(String uid) {
        List<JsonObject> engines = store().engines();
        for (int i = engines.size() - 1; i >= 0; i--) {
            JsonObject e = engines.get(i);
            if (e.has("uid") && uid.equals(e.get("uid").getAsString()) && e.has("models"))
                return e.get("models").getAsString();
        }
        return "";
    }

    /** A user as a ContactsEntity row (type 2). */
    private JsonObject personJson(Store.User u, double[] from) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", "");
        o.addProperty("nickName", u.nickName);
        o.addProperty("headImg", u.headImg);
        o.addProperty("sex", u.sex);
        o.addProperty("age", StubServer.age(u.birthday));
        o.addProperty("signature", u.signature);
        o.addProperty("models", models(u.id));
        o.addProperty("distance", distanceText(from, u.lat, u.lng));
        Long seen = lastSeen.get(u.id);
        o.addProperty("optime", seen == null ? "0" : String.valueOf(seen));
        o.addProperty("contents", "");
        o.addProperty("type", 2);
        return o;
    }

    /** id, nickName, headImg (a UserEntity). */
    private JsonObject shortUser(String id) {
        Store.User u = store().user(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("nickName", u == null ? "" : u.nickName);
        o.addProperty("headImg", u == null ? "" : u.headImg);
        return o;
    }

    private JsonArray picsJson(Group g) {
        JsonArray pics = new JsonArray();
        for (Map.Entry<String, String> p : g.pics.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.getKey());
            o.addProperty("url", p.getValue());
            pics.add(o);
        }
        return pics;
    }

    /** A group as a ContactsEntity (type 1); isnumber for the viewer uid. */
    private JsonObject groupJson(Group g, double[] from, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("groupid", "g" + g.id);
        o.addProperty("groupnum", groupnum(g));
        o.addProperty("name", g.name);
        o.addProperty("headImg", g.headImg);
        o.addProperty("city", g.city);
        o.addProperty("addr", g.addr);
        o.addProperty("notice", g.notice);
        o.addProperty("contents", g.contents);
        o.addProperty("num", g.members.size());
        o.addProperty("joinrequest", g.joinrequest);
        o.addProperty("isnumber", uid != null && g.members.contains(uid) ? 1 : 0);
        o.addProperty("distance", distanceText(from, g.lat, g.lng));
        o.addProperty("optime", "0");
        o.addProperty("sex", "");
        o.addProperty("models", "");
        o.addProperty("type", 1);
        o.add("creater", shortUser(g.creater));
        o.add("pics", picsJson(g));
        return o;
    }

    private JsonObject groupJson(Group g, double lat, double lng) {
        return groupJson(g, new double[] {lat, lng}, null);
    }

    private static String groupnum(Group g) {
        return String.valueOf(900000 + Integer.parseInt(g.id));
    }

    private static JsonObject listReply(String key, JsonArray all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add(key, list);
        return o;
    }

    /** Pages by "lastid" (the last id shown; "0" or empty = from the start), else by "page". */
    private static JsonObject pageAfter(JsonArray all, StubServer.Request r) {
        String lastid = r.get("lastid");
        int from = -1;
        if (!lastid.isEmpty() && !"0".equals(lastid)) {
            for (int i = 0; i < all.size(); i++)
                if (lastid.equals(all.get(i).getAsJsonObject().get("id").getAsString())) from = i + 1;
        }
        if (from < 0) from = (page(r) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    // ---------------------------------------------------------------- nearby, friends

    /**
     * getNearList {id, lat, lng, count, page, query: 0 everyone, 1 men, 2 women, 3 groups}
     * -> {"total":N,"ulist":[person...]} or, for 3, {"total":N,"eglist":[group...]}; nearest first.
     */
    private Object getNearList(StubServer.Request r) {
        double[] from = where(r);
        String query = r.get("query");
        JsonArray all = new JsonArray();
        if ("3".equals(query)) {
            List<Group> list = new ArrayList<>(groups.values());
            list.sort(Comparator.comparingDouble(g -> metres(from[0], from[1], g.lat, g.lng)));
            for (Group g : list) all.add(groupJson(g, from, r.get("id")));
            return listReply("eglist", all, page(r));
        }
        String sex = "1".equals(query) ? "男" : "2".equals(query) ? "女" : null;
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : store().users()) {
            if (u.id.equals(r.get("id")) || (u.lat == 0 && u.lng == 0)) continue;
            if (sex != null && !sex.equals(u.sex)) continue;
            users.add(u);
        }
        users.sort(Comparator.comparingDouble(u -> metres(from[0], from[1], u.lat, u.lng)));
        for (Store.User u : users) all.add(personJson(u, from));
        return listReply("ulist", all, page(r));
    }

    /**
     * contactList {id, lat, lng, type: 1 friends, 2 groups}
     * -> {"ulist":[friend...],"flist":[pending requester (UserEntity)...]} or {"elist":[group...]}.
     */
    private Object contactList(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        double[] from = where(r);
        JsonObject o = new JsonObject();
        if ("2".equals(r.get("type"))) {
            JsonArray elist = new JsonArray();
            for (Group g : groups.values()) if (g.members.contains(me.id)) elist.add(groupJson(g, from, me.id));
            o.add("elist", elist);
            return o;
        }
        JsonArray ulist = new JsonArray();
        for (Store.User u : store().users())
            if (!u.id.equals(me.id) && friendships.contains(pair(me.id, u.id))) ulist.add(personJson(u, from));
        JsonArray flist = new JsonArray();
        for (FriendRequest q : requests) if (q.to.equals(me.id) && q.state == 0) flist.add(shortUser(q.from));
        o.add("ulist", ulist);
        o.add("flist", flist);
        return o;
    }

    /** joinContact {id (me), uid (wanted friend), contents} -> {"result":1}; a pending request to uid. */
    private Object joinContact(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        Store.User other = user(r.need("uid"));
        if (me == other) throw new StubServer.Fail("不能添加自己为好友");
        if (friendships.contains(pair(me.id, other.id))) throw new StubServer.Fail("你们已经是好友了");
        FriendRequest q = null;
        for (FriendRequest x : requests) if (x.from.equals(me.id) && x.to.equals(other.id) && x.state == 0) q = x;
        if (q == null) {
            q = new FriendRequest();
            q.from = me.id;
            q.to = other.id;
            requests.add(q);
        }
        q.contents = r.get("contents");
        q.time = now();
        return StubServer.ok();
    }

    /** joinContactList {id} -> {"list":[requester with contents, optime, acceptType]}, latest first. */
    private Object joinContactList(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        JsonArray list = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            FriendRequest q = requests.get(i);
            if (!q.to.equals(me.id)) continue;
            Store.User u = store().user(q.from);
            if (u == null) continue;
            JsonObject o = personJson(u, new double[] {me.lat, me.lng});
            o.addProperty("contents", q.contents);
            o.addProperty("optime", String.valueOf(q.time));
            o.addProperty("acceptType", q.state);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** approveContact {id (me), uid (other), type: 1 accept, 0 refuse, 2 delete friend} -> {"result":1}. */
    private Object approveContact(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        Store.User other = user(r.need("uid"));
        String type = r.need("type");
        if ("2".equals(type)) {
            if (!friendships.remove(pair(me.id, other.id))) throw new StubServer.Fail("你们还不是好友");
            return StubServer.ok();
        }
        FriendRequest q = null;
        for (FriendRequest x : requests) if (x.from.equals(other.id) && x.to.equals(me.id) && x.state == 0) q = x;
        if (q == null) throw new StubServer.Fail("没有该好友请求");
        if ("1".equals(type)) {
            q.state = 1;
            friendships.add(pair(me.id, other.id));
            // a request the other way is answered too
            for (FriendRequest x : requests) if (x.from.equals(me.id) && x.to.equals(other.id) && x.state == 0) x.state = 1;
        } else {
            q.state = 2;
        }
        return StubServer.ok();
    }

    /** getUnreadNum {id} -> {"num":N}: friend requests to id not answered yet. */
    private Object getUnreadNum(StubServer.Request r) {
        String id = r.get("id");
        int n = 0;
        for (FriendRequest q : requests) if (q.to.equals(id) && q.state == 0) n++;
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        return o;
    }

    /**
     * searchContact {id, query} -> a user by moyou number (getUserinfo's reply with "name":"")
     * or a group by group number (group fields with its "name").
     */
    private Object searchContact(StubServer.Request r) {
        String query = r.need("query");
        String me = r.get("id");
        for (Store.User u : store().users()) {
            if (query.equals(u.motonum)) {
                JsonObject o = server.userInfo(u, me);
                o.addProperty("name", "");
                o.addProperty("type", 2);
                return o;
            }
        }
        for (Group g : groups.values()) {
            if (query.equals(groupnum(g))) {
                Store.User u = store().user(me);
                return groupJson(g, u == null ? null : new double[] {u.lat, u.lng}, me);
            }
        }
        throw new StubServer.Fail("查找不到对应信息!");
    }

    /**
     * uploadContacts {id, names, phones (comma separated, same order), lat, lng} -> {"list":[...]}:
     * app users with those numbers (not me, not yet friends) first, then the others with "id":"".
     */
    private Object uploadContacts(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        double[] from = where(r);
        String[] names = r.get("names").split(",", -1);
        String[] phones = r.get("phones").split(",", -1);
        JsonArray users = new JsonArray();
        JsonArray others = new JsonArray();
        for (int i = 0; i < phones.length; i++) {
            String phone = phones[i].replaceAll("^\\+?86", "");
            if (phone.isEmpty()) continue;
            String name = i < names.length ? names[i] : "";
            Store.User u = store().userByPhone(phone);
            if (u == me) continue;
            if (u != null) {
                if (friendships.contains(pair(me.id, u.id))) continue;
                users.add(personJson(u, from));
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("id", "");
                o.addProperty("nickName", name.isEmpty() ? phone : name);
                o.addProperty("phone", phone);
                o.addProperty("headImg", "");
                o.addProperty("distance", "");
                o.addProperty("optime", "0");
                others.add(o);
            }
        }
        users.addAll(others);
        JsonObject o = new JsonObject();
        o.add("list", users);
        o.addProperty("result", 1);
        return o;
    }

    // ---------------------------------------------------------------- groups

    /** Stores the file parts pics1..picsN in order as pictures of the group. */
    private void addPictures(StubServer.Request r, Group g, JsonArray added) {
        Map<Integer, StubServer.Upload> ordered = new TreeMap<>();
        for (Map.Entry<String, StubServer.Upload> f : r.files.entrySet()) {
            String name = f.getKey();
            if (name.startsWith("pics") && name.substring(4).matches("\\d+"))
                ordered.put(Integer.parseInt(name.substring(4)), f.getValue());
        }
        for (StubServer.Upload u : ordered.values()) {
            String id = String.valueOf(++lastPicId);
            String url = store().addFile(u.data, extension(u.filename));
            g.pics.put(id, url);
            if (added != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("url", url);
                added.add(o);
            }
        }
    }

    private static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
    }

    /**
     * addEngineGroup (multipart) {id (creator), name, city, addr, contents, lat, lng, files pics1..}
     * -> the new group (with "result":1); the creator is its first member, the first picture its avatar.
     */
    private Object addEngineGroup(StubServer.Request r) {
        Store.User me = user(r.need("id"));
        Group g = new Group();
        g.id = String.valueOf(++lastGroupId);
        g.name = r.need("name");
        g.city = r.get("city");
        g.addr = r.get("addr");
        g.contents = r.get("contents");
        g.lat = num(r.get("lat"));
        g.lng = num(r.get("lng"));
        g.creater = me.id;
        g.members.add(me.id);
        addPictures(r, g, null);
        if (!g.pics.isEmpty()) g.headImg = g.pics.values().iterator().next();
        groups.put(g.id, g);
        JsonObject o = groupJson(g, new double[] {g.lat, g.lng}, me.id);
        o.addProperty("result", 1);
        return o;
    }

    /** getEngineGroup {id (group), uid} -> group + "numbers" (members) + "jnumbers" (applicants, creator only). */
    private Object getEngineGroup(StubServer.Request r) {
        Group g = group(r.need("id"));
        String uid = r.get("uid");
        Store.User u = store().user(uid);
        JsonObject o = groupJson(g, u == null ? null : new double[] {u.lat, u.lng}, uid);
        JsonArray numbers = new JsonArray();
        for (String m : g.members) numbers.add(shortUser(m));
        JsonArray jnumbers = new JsonArray();
        if (uid.equals(g.creater)) for (String a : g.applicants.keySet()) jnumbers.add(shortUser(a));
        o.add("numbers", numbers);
        o.add("jnumbers", jnumbers);
        return o;
    }

    /** joinEngineGroup {id (group), uid, contents?} -> {"result":1}: a member at once, or an applicant. */
    private Object joinEngineGroup(StubServer.Request r) {
        Group g = group(r.need("id"));
        Store.User u = user(r.need("uid"));
        if (g.members.contains(u.id)) throw new StubServer.Fail("你已经是群成员了");
        if (g.joinrequest == 0) g.members.add(u.id);
        else g.applicants.put(u.id, r.get("contents"));
        return StubServer.ok();
    }

    /** exitEG {id (group), uid} -> {"result":1}; the creator cannot leave. */
    private Object exitEG(StubServer.Request r) {
        Group g = group(r.need("id"));
        String uid = r.need("uid");
        if (uid.equals(g.creater)) throw new StubServer.Fail("群主不能退出群组");
        if (!g.members.remove(uid)) throw new StubServer.Fail("你不是群成员");
        return StubServer.ok();
    }

    /**
     * editEngineGroup {id, attribute, value}: name, notice, contents, city, addr, joinrequest
     * -> {"code":1,"message":"修改成功","new_value":V,"result":1}; multipart attribute headImg or pics1
     * with a file part -> {"code":1,"message":"修改成功","headImg":URL,"result":1} or {...,"pics":[new],"result":1}.
     */
    private Object editEngineGroup(StubServer.Request r) {
        Group g = group(r.need("id"));
        String attribute = r.need("attribute");
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "修改成功");
        if ("headImg".equals(attribute) || "pics1".equals(attribute)) {
            StubServer.Upload file = r.files.get("value");
            if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
            if (file == null) throw new StubServer.Fail("请选择图片");
            String url = store().addFile(file.data, extension(file.filename));
            if ("headImg".equals(attribute)) {
                g.headImg = url;
                o.addProperty("headImg", url);
            } else {
                String id = String.valueOf(++lastPicId);
                g.pics.put(id, url);
                JsonArray pics = new JsonArray();
                JsonObject p = new JsonObject();
                p.addProperty("id", id);
                p.addProperty("url", url);
                pics.add(p);
                o.add("pics", pics);
            }
            o.addProperty("result", 1);
            return o;
        }
        String value = r.get("value");
        switch (attribute) {
            case "name":
                if (value.isEmpty()) throw new StubServer.Fail("群名称不能为空");
                g.name = value;
                break;
            case "notice":
                g.notice = value;
                break;
            case "contents":
                g.contents = value;
                break;
            case "city":
                g.city = value;
                break;
            case "addr":
                g.addr = value;
                break;
            case "joinrequest":
                g.joinrequest = "1".equals(value) ? 1 : 0;
                break;
            default:
                throw new StubServer.Fail("不能修改该项：" + attribute);
        }
        o.addProperty("new_value", value);
        o.addProperty("result", 1);
        return o;
    }

    /** delEngineGroupPic {id (picture)} -> {"result":1}; a group keeps at least one picture. */
    private Object delEngineGroupPic(StubServer.Request r) {
        String id = r.need("id");
        for (Group g : groups.values()) {
            if (g.pics.containsKey(id)) {
                if (g.pics.size() <= 1) throw new StubServer.Fail("至少保留一张图片");
                g.pics.remove(id);
                return StubServer.ok();
            }
        }
        throw new StubServer.Fail("图片不存在");
    }

    /** egNumber {id (group), lat, lng, page, lastid} -> {"total":N,"list":[member...]}, creator first. */
    private Object egNumber(StubServer.Request r) {
        Group g = group(r.need("id"));
        double[] from = {num(r.get("lat")), num(r.get("lng"))};
        JsonArray all = new JsonArray();
        for (String m : g.members) {
            Store.User u = store().user(m);
            if (u != null) all.add(personJson(u, from));
        }
        return pageAfter(all, r);
    }

    /** joinEGNumberList {id (group), lat, lng, page, lastid} -> {"total":N,"list":[applicant with contents]}. */
    private Object joinEGNumberList(StubServer.Request r) {
        Group g = group(r.need("id"));
        double[] from = {num(r.get("lat")), num(r.get("lng"))};
        JsonArray all = new JsonArray();
        for (Map.Entry<String, String> a : g.applicants.entrySet()) {
            Store.User u = store().user(a.getKey());
            if (u == null) continue;
            JsonObject o = personJson(u, from);
            o.addProperty("contents", a.getValue());
            all.add(o);
        }
        return pageAfter(all, r);
    }

    /** approveEGNumber {id (group), uid, type: 1 approve, 0 refuse, 2 remove member} -> {"result":1}. */
    private Object approveEGNumber(StubServer.Request r) {
        Group g = group(r.need("id"));
        String uid = r.need("uid");
        switch (r.need("type")) {
            case "1":
                if (g.applicants.remove(uid) == null) throw new StubServer.Fail("没有该申请");
                g.members.add(uid);
                break;
            case "0":
                if (g.applicants.remove(uid) == null) throw new StubServer.Fail("没有该申请");
                break;
            case "2":
                if (uid.equals(g.creater)) throw new StubServer.Fail("不能移除群主");
                if (!g.members.remove(uid)) throw new StubServer.Fail("该用户不是群成员");
                ChatActions.removed(uid, "g" + g.id, g.name);
                break;
            default:
                throw new StubServer.Fail("参数错误：type");
        }
        return StubServer.ok();
    }
}
