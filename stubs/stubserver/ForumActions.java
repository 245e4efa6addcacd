// Stand-in for the app's backend server: the forum actions (a forum, its topic lists, a user's topics,
// a topic with its replies, posting topics and replies, moderating, deleting replies, reports).
// Topics are Store.topics() records as getUserinfo returns them:
// {"id","uid","barid","title","contents","pubtime" (unix seconds),"lat","lng","pics":[{"id","url"}],
//  "replycount","istop","isessence","lastreply" (order of the latest post or reply)}; replies to the app add "user".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ForumActions {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    /** Replies: {"id","tid","uid","floor","contents","lat","lng","pics","replytime","source"}, oldest first. */
    private final List<JsonObject> replies;
    private int lastTopicId;
    private int lastReplyId;
    private int lastPicId;
    /** Counts posts and replies: a topic's "lastreply" is the count at its latest post or reply. */
    private long lastActivity;

    private ForumActions(StubServer server) {
        this.server = server;
        this.replies = server.store().replies();
        for (JsonObject t : server.store().topics()) lastActivity = Math.max(lastActivity, flag(t, "lastreply"));
    }

    static void install(StubServer server) {
        ForumActions a = new ForumActions(server);
        server.add("getBar", a::getBar);
        server.add("getBarTopicList", a::getBarTopicList);
        server.add("getBarTopicListByLastreply", a::getBarTopicListByLastreply);
        server.add("getUserTopics", a::getUserTopics);
        server.add("getTopic", a::getTopic);
        server.add("getReplys", a::getReplys);
        server.add("addTopics", a::addTopics);
        server.add("addReply", a::addReply);
        server.add("editTopics", a::editTopics);
        server.add("editReplys", a::editReplys);
        server.add("report", a::report);
    }

    private Store store() {
        return server.store();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int flag(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private Store.Bar bar(String id) {
        Store.Bar b = store().bar(id);
        if (b == null) throw new StubServer.Fail("论坛不存在");
        return b;
    }

    private JsonObject topic(String id) {
        for (JsonObject t : store().topics())
            if (t.has("barid") && t.get("id").getAsString().equals(id)) return t;
        throw new StubServer.Fail("帖子不存在");
    }

    private Store.User user(String id) {
        Store.User u = store().user(id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    /** A copy of the record with its author under "user", as InvitationEntity/TopicReplyEntity read it. */
    private JsonObject withUser(JsonObject record) {
        JsonObject o = record.deepCopy();
        Store.User u = store().user(record.get("uid").getAsString());
        if (u != null) o.add("user", server.userJson(u));
        return o;
    }

    /** Forum topics, newest first. */
    private List<JsonObject> barTopics(String barid) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = store().topics();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (t.has("barid") && t.get("barid").getAsString().equals(barid)) list.add(t);
        }
        return list;
    }

    /** One page: after the item with id lastid when given (not "0"), else by the 1-based page. */
    private JsonArray page(List<JsonObject> items, StubServer.Request r, int size) {
        int from = -1;
        String lastid = r.get("lastid");
        if (!lastid.isEmpty() && !"0".equals(lastid)) {
            for (int i = 0; i < items.size(); i++) if (items.get(i).get("id").getAsString().equals(lastid)) from = i + 1;
        }
        if (from < 0) from = ((int) Math.max(1, num(r.get("page"))) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) a.add(withUser(items.get(i)));
        return a;
    }

    private int count(StubServer.Request r) {
        int c = (int) num(r.get("count"));
        return c > 0 ? c : PAGE_SIZE;
    }

    /** Stores the file parts pics1..picsN (in that order) as [{"id","url"}]. */
    private JsonArray pictures(StubServer.Request r) {
        Map<Integer, StubServer.Upload> ordered = new TreeMap<>();
        for (Map.Entry<String, StubServer.Upload> f : r.files.entrySet()) {
            String name = f.getKey();
            if (name.startsWith("pics") && name.substring(4).matches("\\d+"))
                ordered.put(Integer.parseInt(name.substring(4)), f.getValue());
        }
        JsonArray pics = new JsonArray();
        for (StubServer.Upload u : ordered.values()) {
            int dot = u.filename.lastIndexOf('.');
            String ext = dot < 0 ? "" : u.filename.substring(dot + 1).toLowerCase();
            JsonObject pic = new JsonObject();
            pic.addProperty("id", String.valueOf(++lastPicId));
            pic.addProperty("url", store().addFile(u.data, ext.matches("[a-z0-9]{1,5}") ? ext : "jpg"));
            pics.add(pic);
        }
        return pics;
    }

    // ---------------------------------------------------------------- actions

    /** getBar {id} -> {"bar":{"id","name","logo","tcount","user":[moderators]}}. */
    private Object getBar(StubServer.Request r) {
        JsonObject reply = new JsonObject();
        reply.add("bar", server.barJson(bar(r.need("id"))));
        return reply;
    }

    /**
     * getBarTopicList {id, count, page, lastid, isessence: 0 all, 1 elite} -> {"list":[topic],"total":N,
     * "toplist":[pinned topic]}; the "all" list leaves out the pinned topics, which come in toplist.
     */
    private Object getBarTopicList(StubServer.Request r) {
        bar(r.need("id"));
        boolean elite = "1".equals(r.get("isessence"));
        List<JsonObject> items = new ArrayList<>();
        JsonArray top = new JsonArray();
        for (JsonObject t : barTopics(r.get("id"))) {
            if (elite) {
                if (flag(t, "isessence") == 1) items.add(t);
            } else if (flag(t, "istop") == 1) {
                top.add(withUser(t));
            } else {
                items.add(t);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", page(items, r, count(r)));
        reply.addProperty("total", items.size());
        reply.add("toplist", top);
        return reply;
    }

    /** getBarTopicListByLastreply {id} -> {"list":[topic]}, latest reply (or post) first, at most 50. */
    private Object getBarTopicListByLastreply(StubServer.Request r) {
        bar(r.need("id"));
        List<JsonObject> items = barTopics(r.get("id"));
        items.sort(Comparator.comparingLong((JsonObject t) -> t.get("lastreply").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.size() && i < 50; i++) list.add(withUser(items.get(i)));
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** getUserTopics {id (the user), page, lastid} -> {"total":N,"list":[topic]}, newest first. */
    private Object getUserTopics(StubServer.Request r) {
        String uid = r.need("id");
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = store().topics();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i);
            if (t.has("barid") && !t.has("kind") && uid.equals(t.get("uid").getAsString())) items.add(t);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", items.size());
        reply.add("list", page(items, r, PAGE_SIZE));
        return reply;
    }

    /** getTopic {id, uid} -> {"topic":{topic + "user" + "barname"}}. */
    private Object getTopic(StubServer.Request r) {
        JsonObject t = withUser(topic(r.need("id")));
        Store.Bar b = store().bar(t.get("barid").getAsString());
        t.addProperty("barname", b == null ? "" : b.name);
        JsonObject reply = new JsonObject();
        reply.add("topic", t);
        return reply;
    }

    /** getReplys {id (topic), count, page, lastid, uid} -> {"list":[reply],"total":N}, by floor. */
    private Object getReplys(StubServer.Request r) {
        String tid = topic(r.need("id")).get("id").getAsString();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : replies) if (o.get("tid").getAsString().equals(tid)) items.add(o);
        JsonObject reply = new JsonObject();
        reply.add("list", page(items, r, count(r)));
        reply.addProperty("total", items.size());
        return reply;
    }

    /**
     * addTopics (multipart) {title (5~20), contents (10~10000), lng, lat, userid, barid, pics1..N}
     * -> {"result":1,"topic":{...}}; the forum's tcount grows by one.
     */
    private Object addTopics(StubServer.Request r) {
        Store.User u = user(r.need("userid"));
        Store.Bar b = bar(r.need("barid"));
        String title = r.get("title");
        String contents = r.get("contents");
        if (title.length() < 5 || title.length() > 20) throw new StubServer.Fail("标题必须在5~20个字");
        if (contents.length() < 10 || contents.length() > 10000) throw new StubServer.Fail("帖子内容必须在10~10000个字");
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(++lastTopicId));
        t.addProperty("uid", u.id);
        t.addProperty("barid", b.id);
        t.addProperty("title", title);
        t.addProperty("contents", contents);
        t.addProperty("pubtime", now());
        t.addProperty("lat", num(r.get("lat")));
        t.addProperty("lng", num(r.get("lng")));
        t.add("pics", pictures(r));
        t.addProperty("replycount", 0);
        t.addProperty("istop", 0);
        t.addProperty("isessence", 0);
        t.addProperty("lastreply", ++lastActivity);
        store().topics().add(t);
        b.tcount++;
        JsonObject reply = StubServer.ok();
        reply.add("topic", withUser(t));
        return reply;
    }

    /**
     * addReply (multipart) {contents, lng, lat, userid, tid, rid (reply answered, optional), pics1..N}
     * -> {"reply":{reply + "user", "source":{"nickName","contents"} when answering a reply}}.
     * Floors count from 2 (the topic is floor 1).
     */
    private Object addReply(StubServer.Request r) {
        Store.User u = user(r.need("userid"));
        JsonObject t = topic(r.need("tid"));
        String contents = r.get("contents");
        if (contents.isEmpty()) throw new StubServer.Fail("请输入回复内容");
        int floor = 1;
        JsonObject source = null;
        for (JsonObject o : replies) {
            if (!o.get("tid").getAsString().equals(t.get("id").getAsString())) continue;
            floor = Math.max(floor, o.get("floor").getAsInt());
            if (o.get("id").getAsString().equals(r.get("rid"))) {
                Store.User author = store().user(o.get("uid").getAsString());
                source = new JsonObject();
                source.addProperty("nickName", author == null ? "" : author.nickName);
                source.addProperty("contents", o.get("contents").getAsString());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(++lastReplyId));
        o.addProperty("tid", t.get("id").getAsString());
        o.addProperty("uid", u.id);
        o.addProperty("floor", floor + 1);
        o.addProperty("contents", contents);
        o.addProperty("lat", num(r.get("lat")));
        o.addProperty("lng", num(r.get("lng")));
        o.add("pics", pictures(r));
        o.addProperty("replytime", now());
        if (source != null) o.add("source", source);
        replies.add(o);
        t.addProperty("replycount", flag(t, "replycount") + 1);
        t.addProperty("lastreply", ++lastActivity);
        JsonObject reply = new JsonObject();
        reply.add("reply", withUser(o));
        return reply;
    }

    /** editTopics {id, types: 1 delete, 2 stick, 3 elite, 4 unstick, 5 un-elite} -> {"result":1}. */
    private Object editTopics(StubServer.Request r) {
        JsonObject t = topic(r.need("id"));
        switch (r.get("types")) {
            case "1":
                store().topics().remove(t);
                replies.removeIf(o -> o.get("tid").getAsString().equals(t.get("id").getAsString()));
                Store.Bar b = store().bar(t.get("barid").getAsString());
                if (b != null && b.tcount > 0) b.tcount--;
                break;
            case "2": t.addProperty("istop", 1); break;
            case "3": t.addProperty("isessence", 1); break;
            case "4": t.addProperty("istop", 0); break;
            case "5": t.addProperty("isessence", 0); break;
            default: throw new StubServer.Fail("参数错误：types");
        }
        return StubServer.ok();
    }

    /** editReplys {id, types: "1" delete} -> {"result":1}. */
    private Object editReplys(StubServer.Request r) {
        String id = r.need("id");
        for (JsonObject o : replies) {
            if (!o.get("id").getAsString().equals(id)) continue;
            if (!"1".equals(r.get("types"))) throw new StubServer.Fail("参数错误：types");
            replies.remove(o);
            for (JsonElement e : store().topics()) {
                JsonObject t = e.getAsJsonObject();
                if (t.has("barid") && t.get("id").getAsString().equals(o.get("tid").getAsString()))
                    t.addProperty("replycount", Math.max(0, flag(t, "replycount") - 1));
            }
            return StubServer.ok();
        }
        throw new StubServer.Fail("回复不存在");
    }

    /** report {id (target), userID (reporter), types: 1 topic, 2 reply, 3 user, contents (reason)} -> {"result":1}. */
    private Object report(StubServer.Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.need("id"));
        o.addProperty("userID", r.get("userID"));
        o.addProperty("types", r.get("types"));
        o.addProperty("contents", r.get("contents"));
        store().reports().add(o);
        return StubServer.ok();
    }
}
