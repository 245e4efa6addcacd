// Stand-in for the app's backend server: the car ("engine") actions of the "my" tab screens (add, edit,
// delete, list, praise). Cars are Store.engines() records as getUserinfo returns them:
// {"id","uid","models","contents","pics":[{"id","url"}],"num","ulist":[{"id","nickName"}]} (likes newest first).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MyActions {

    private static final int PAGE_SIZE = 10;

    private final StubServer server;
    private int lastEngineId;
    private int lastPicId;

    private MyActions(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        MyActions a = new MyActions(server);
        server.add("addEngine", a::addEngine);
        server.add("editEngine", a::editEngine);
        server.add("delEngine", a::delEngine);
        server.add("getUserEngine", a::getUserEngine);
        server.add("praise", a::praise);
    }

    private Store store() {
        return server.store();
    }

    private JsonObject engine(String id) {
        for (JsonObject e : store().engines()) if (e.get("id").getAsString().equals(id)) return e;
        throw new StubServer.Fail("机车不存在");
    }

    /** Stores the file parts pics1..picsN (in that order) and adds them to the array. */
    private void addPictures(StubServer.Request r, JsonArray pics) {
        Map<Integer, StubServer.Upload> ordered = new TreeMap<>();
        for (Map.Entry<String, StubServer.Upload> f : r.files.entrySet()) {
            String name = f.getKey();
            if (name.startsWith("pics") && name.substring(4).matches("\\d+"))
                ordered.put(Integer.parseInt(name.substring(4)), f.getValue());
        }
        for (StubServer.Upload u : ordered.values()) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", String.valueOf(++lastPicId));
            pic.addProperty("url", store().addFile(u.data, extension(u.filename)));
            pics.add(pic);
        }
    }

    private static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
    }

    private static void checkText(String models, String contents) {
        if (models.length() < 2 || models.length() > 30) throw new StubServer.Fail("车型必须在2~30个字");
        if (contents.isEmpty()) throw new StubServer.Fail("请输入介绍内容");
    }

    /** addEngine (multipart) {id, models, contents, pics1..N} -> the new car. */
    private Object addEngine(StubServer.Request r) {
        Store.User u = server.needUser(r);
        String models = r.get("models");
        String contents = r.get("contents");
        checkText(models, contents);
        JsonArray pics = new JsonArray();
        addPictures(r, pics);
        if (pics.size() == 0) throw new StubServer.Fail("请添加图片");
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(++lastEngineId));
        e.addProperty("uid", u.id);
        e.addProperty("models", models);
        e.addProperty("contents", contents);
        e.add("pics", pics);
        e.addProperty("num", 0);
        e.add("ulist", new JsonArray());
        store().engines().add(e);
        return e.deepCopy();
    }

    /**
     * editEngine (multipart) {eid, uid, picid ("3,7": pictures to drop), models, contents, pics1..N}
     * -> {"engine":[car],"result":1}.
     */
    private Object editEngine(StubServer.Request r) {
        JsonObject e = engine(r.need("eid"));
        if (!e.get("uid").getAsString().equals(r.get("uid"))) throw new StubServer.Fail("只能修改自己的机车");
        String models = r.get("models");
        String contents = r.get("contents");
        if (models.isEmpty()) throw new StubServer.Fail("请输入车型");
        List<String> drop = new ArrayList<>();
        for (String id : r.get("picid").split(",")) if (!id.trim().isEmpty()) drop.add(id.trim());
        JsonArray pics = new JsonArray();
        for (JsonElement p : e.getAsJsonArray("pics"))
            if (!drop.contains(p.getAsJsonObject().get("id").getAsString())) pics.add(p);
        addPictures(r, pics);
        if (pics.size() == 0) throw new StubServer.Fail("请添加图片");
        e.addProperty("models", models);
        e.addProperty("contents", contents);
        e.add("pics", pics);
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(e.deepCopy());
        reply.add("engine", list);
        reply.addProperty("result", 1);
        return reply;
    }

    /** delEngine {id = car id} -> {"result":1}. */
    private Object delEngine(StubServer.Request r) {
        JsonObject e = engine(r.need("id"));
        store().engines().remove(e);
        return StubServer.ok();
    }

    /**
     * getUserEngine {id = owner, uid = viewer, page (1-based), lastid (last car shown; wins over page)}
     * -> {"total":N,"list":[car + "ispraise" of the viewer]}, newest first, 10 a page.
     */
    private Object getUserEngine(StubServer.Request r) {
        String owner = r.need("id");
        String viewer = r.get("uid");
        List<JsonObject> cars = new ArrayList<>();
        List<JsonObject> all = store().engines();
        for (int i = all.size() - 1; i >= 0; i--)
            if (owner.equals(all.get(i).get("uid").getAsString())) cars.add(all.get(i));
        int from = -1;
        String lastid = r.get("lastid");
        if (!lastid.isEmpty()) {
            for (int i = 0; i < cars.size(); i++)
                if (cars.get(i).get("id").getAsString().equals(lastid)) from = i + 1;
        }
        if (from < 0) {
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(r.get("page")));
            } catch (NumberFormatException ignored) {
            }
            from = (page - 1) * PAGE_SIZE;
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < cars.size() && i < from + PAGE_SIZE; i++) {
            JsonObject o = cars.get(i).deepCopy();
            o.addProperty("ispraise", praised(cars.get(i), viewer) ? 1 : 0);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", cars.size());
        reply.add("list", list);
        return reply;
    }

    private static boolean praised(JsonObject car, String userId) {
        for (JsonElement u : car.getAsJsonArray("ulist"))
            if (u.getAsJsonObject().get("id").getAsString().equals(userId)) return true;
        return false;
    }

    /** praise {id = me, eid = car} -> {"result":1}; a user likes a car once. */
    private Object praise(StubServer.Request r) {
        Store.User u = server.needUser(r);
        JsonObject e = engine(r.need("eid"));
        if (praised(e, u.id)) throw new StubServer.Fail("已经赞过了");
        JsonObject liker = new JsonObject();
        liker.addProperty("id", u.id);
        liker.addProperty("nickName", u.nickName);
        JsonArray ulist = new JsonArray();
        ulist.add(liker);
        ulist.addAll(e.getAsJsonArray("ulist"));
        e.add("ulist", ulist);
        e.addProperty("num", ulist.size());
        return StubServer.ok();
    }
}
