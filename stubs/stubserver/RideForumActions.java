// Stand-in for the app's backend server: the ride-sharing ("兜风") posts and the ride topics of the two
// special forums (bars with specialtype 1 and 2), grabbing a post, their details and a user's posts,
// ride topics and recorded rides. Posts and ride topics are Store.topics() records with a "kind", so the
// forum actions reply to, moderate and report them too:
// ride-sharing post {"id":"d<n>","kind":"ride","uid","barid","date" (ride day, unix seconds),"city","addr",
//  "carType","contents","pics","lat","lng","pubtime","replycount","istop","isessence","isgrab","grabuid","lastreply"};
// ride topic {"id","kind":"run","uid","barid","title","contents","pics","line","datamap","linemap","models",
//  "lat","lng","pubtime","replycount","istop","isessence","lastreply"} (made with a recorded ride).
// Recorded rides are Store.runs() records {"runid","uid","distance","duration","topspeed","averagespeed","line","pubtime"}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RideForumActions {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private int lastRideId;
    private int lastPicId;

    private RideForumActions(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        RideForumActions a = new RideForumActions(server);
        server.add("addRide", a::addRide);
        server.add("getRideList", r -> a.forumList(r, "ride"));
        server.add("getTopicsrunList", r -> a.forumList(r, "run"));
        server.add("getHotTopicListByLastreply", a::getHotTopicListByLastreply);
        server.add("gradOrder", a::gradOrder);
        server.add("getRideReplyList", r -> a.detail(r, "ride"));
        server.add("getRunReplyList", r -> a.detail(r, "run"));
        server.add("getUserRides", r -> a.userList(r, "ride"));
        server.add("getUserTopicsrun", r -> a.userList(r, "run"));
        server.add("getUserRun", a::getUserRun);
    }

    private Store store() {
        return server.store();
    }

    private static int flag(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Store.User user(String id) {
        Store.User u = store().user(id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    private Store.Bar bar(String id, int specialtype) {
        Store.Bar b = store().bar(id);
        if (b == null || b.specialtype != specialtype) throw new StubServer.Fail("论坛不存在");
        return b;
    }

    /** Records of the kind, newest first; barid or uid (when not null) must match. */
    private List<JsonObject> records(String kind, String barid, String uid) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = store().topics();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (!t.has("kind") || !kind.equals(t.get("kind").getAsString())) continue;
            if (barid != null && !barid.equals(t.get("barid").getAsString())) continue;
            if (uid != null && !uid.equals(t.get("uid").getAsString())) continue;
            list.add(t);
        }
        return list;
    }

    private JsonObject record(String id, String kind) {
        for (JsonObject t : records(kind, null, null)) if (t.get("id").getAsString().equals(id)) return t;
        throw new StubServer.Fail("帖子不存在");
    }

    /** A copy with its author under "user" and the forum's name under "barname". */
    private JsonObject withUser(JsonObject record) {
        JsonObject o = record.deepCopy();
        Store.User u = store().user(record.get("uid").getAsString());
        if (u != null) o.add("user", server.userJson(u));
        Store.Bar b = store().bar(record.has("barid") ? record.get("barid").getAsString() : "");
        o.addProperty("barname", b == null ? "" : b.name);
        return o;
    }

    /** One page: after the item whose key is lastid when given (not "0"), else by the 1-based page. */
    private JsonArray page(List<JsonObject> items, StubServer.Request r, String key, int size) {
        int from = -1;
        String lastid = r.get("lastid");
        if (!lastid.isEmpty() && !"0".equals(lastid)) {
            for (int i = 0; i < items.size(); i++) if (items.get(i).get(key).getAsString().equals(lastid)) from = i + 1;
        }
        if (from < 0) from = ((int) Math.max(1, num(r.get("page"))) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) a.add(withUser(items.get(i)));
        return a;
    }

    // ---------------------------------------------------------------- actions

    /**
     * addRide (multipart) {userid, barid (the ride-sharing forum), date, city, addr, carType, contents, lat, lng,
     * pics1..N} -> {"result":1,"topic":{post}}; the forum's tcount grows by one.
     */
    private Object addRide(StubServer.Request r) {
        Store.User u = user(r.need("userid"));
        Store.Bar b = bar(r.need("barid"), 1);
        JsonObject t = new JsonObject();
        t.addProperty("id", "d" + (++lastRideId));
        t.addProperty("kind", "ride");
        t.addProperty("uid", u.id);
        t.addProperty("barid", b.id);
        for (String key : new String[] {"date", "city", "addr", "contents"}) t.addProperty(key, r.need(key));
        t.addProperty("carType", r.get("carType"));
        Map<Integer, StubServer.Upload> ordered = new TreeMap<>();
        for (Map.Entry<String, StubServer.Upload> f : r.files.entrySet())
            if (f.getKey().matches("pics\\d+")) ordered.put(Integer.parseInt(f.getKey().substring(4)), f.getValue());
        JsonArray pics = new JsonArray();
        for (StubServer.Upload file : ordered.values()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", "dp" + (++lastPicId));
            pic.addProperty("url", store().addFile(file.data, "jpg"));
            pics.add(pic);
        }
        t.add("pics", pics);
        t.addProperty("lat", num(r.get("lat")));
        t.addProperty("lng", num(r.get("lng")));
        t.addProperty("pubtime", String.valueOf(System.currentTimeMillis() / 1000));
        t.addProperty("replycount", 0);
        t.addProperty("istop", 0);
        t.addProperty("isessence", 0);
        t.addProperty("isgrab", 0);
        t.addProperty("lastreply", 0);
        store().topics().add(t);
        b.tcount++;
        JsonObject reply = StubServer.ok();
        reply.add("topic", withUser(t));
        return reply;
    }

    /**
     * getRideList / getTopicsrunList {id, count, page, lastid, isessence: 0 all, 1 elite}
     * -> {"list":[...],"total":N,"toplist":[pinned]}; the "all" list leaves out the pinned ones.
     */
    private Object forumList(StubServer.Request r, String kind) {
        Store.Bar b = bar(r.need("id"), "ride".equals(kind) ? 1 : 2);
        boolean elite = "1".equals(r.get("isessence"));
        List<JsonObject> items = new ArrayList<>();
        JsonArray top = new JsonArray();
        for (JsonObject t : records(kind, b.id, null)) {
            if (elite) {
                if (flag(t, "isessence") == 1) items.add(t);
            } else if (flag(t, "istop") == 1) {
                top.add(withUser(t));
            } else {
                items.add(t);
            }
        }
        int count = (int) num(r.get("count"));
        JsonObject reply = new JsonObject();
        reply.add("list", page(items, r, "id", count > 0 ? count : PAGE_SIZE));
        reply.addProperty("total", items.size());
        reply.add("toplist", top);
        return reply;
    }

    /** getHotTopicListByLastreply {id} -> {"list":[ride topic]}, latest reply first, at most 50. */
    private Object getHotTopicListByLastreply(StubServer.Request r) {
        List<JsonObject> items = records("run", bar(r.need("id"), 2).id, null);
        items.sort(Comparator.comparingLong((JsonObject t) -> t.get("lastreply").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size() && i < 50; i++) list.add(withUser(items.get(i)));
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /**
     * gradOrder {userid, tid, lng, lat} -> {"result":1,"grab":{grabber}}; a post is grabbed once, not by its
     * author and not after its ride day.
     */
    private Object gradOrder(StubServer.Request r) {
        Store.User u = user(r.need("userid"));
        JsonObject t = record(r.need("tid"), "ride");
        if (u.id.equals(t.get("uid").getAsString())) throw new StubServer.Fail("不能抢自己的兜风");
        if (flag(t, "isgrab") == 1) throw new StubServer.Fail("已经被抢了");
        if (num(t.get("date").getAsString()) * 1000 <= System.currentTimeMillis()) throw new StubServer.Fail("兜风已过期");
        t.addProperty("isgrab", 1);
        t.addProperty("grabuid", u.id);
        JsonObject reply = StubServer.ok();
        reply.add("grab", server.userJson(u));
        return reply;
    }

    /**
     * getRideReplyList / getRunReplyList {id, count, uid, page, lastid} -> {"topic":{...,"istop"},"list":[reply],
     * "total":N,"ismanager":"1"/"0","achieves"} with "grab":{grabber} for a grabbed post; achieves is an object
     * for a post and a list for a ride topic (none are earned here).
     */
    private Object detail(StubServer.Request r, String kind) {
        JsonObject t = record(r.need("id"), kind);
        JsonObject reply = ((JsonObject) server.action("getReplys").run(r)).deepCopy();
        reply.add("topic", withUser(t));
        if (t.has("grabuid")) {
            Store.User grab = store().user(t.get("grabuid").getAsString());
            if (grab != null) reply.add("grab", server.userJson(grab));
        }
        if ("ride".equals(kind)) reply.add("achieves", new JsonObject());
        else reply.add("achieves", new JsonArray());
        Store.Bar b = store().bar(t.get("barid").getAsString());
        reply.addProperty("ismanager", b != null && b.moderatorIds.contains(r.get("uid")) ? "1" : "0");
        return reply;
    }

    /** getUserRides / getUserTopicsrun {id (the user), page, lastid} -> {"total":N,"list":[...]}, newest first. */
    private Object userList(StubServer.Request r, String kind) {
        List<JsonObject> items = records(kind, null, r.need("id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("list", page(items, r, "id", PAGE_SIZE));
        return reply;
    }

    /** getUserRun {id (the user), page, lastid (a runid)} -> {"total":N,"list":[ride]}, newest first. */
    private Object getUserRun(StubServer.Request r) {
        String uid = r.need("id");
        List<JsonObject> items = new ArrayList<>();
        for (int i = store().runs().size() - 1; i >= 0; i--) {
            JsonObject run = store().runs().get(i);
            if (uid.equals(run.get("uid").getAsString())) items.add(run);
        }
        int from = -1;
        String lastid = r.get("lastid");
        for (int i = 0; i < items.size() && !lastid.isEmpty(); i++) if (items.get(i).get("runid").getAsString().equals(lastid)) from = i + 1;
        if (from < 0) from = ((int) Math.max(1, num(r.get("page"))) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < items.size() && i < from + PAGE_SIZE; i++) list.add(items.get(i));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("list", list);
        return reply;
    }
}
