// Stand-in for the app's backend server: the achievements list of a rider. Achievements are server data the
// app only reads: Store.achieves() records (from the seed), each of one kind, 2 兜风 (drives) or 3 骑行 (rides).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class AchieveActions {

    private final StubServer server;

    private AchieveActions(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        AchieveActions a = new AchieveActions(server);
        server.add("getUserAchieves", a::getUserAchieves);
    }

    /**
     * getUserAchieves {id (user), types: 1 all, 2 兜风, 3 骑行}
     * -> {"total":N,"list":[{"id","name","intro","achievetime","achievevalue"}]}, latest first.
     */
    private Object getUserAchieves(StubServer.Request r) {
        Store.User u = server.needUser(r);
        String types = r.get("types");
        JsonArray list = new JsonArray();
        List<JsonObject> all = server.store().achieves();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i);
            if (!u.id.equals(a.get("uid").getAsString())) continue;
            if (!"1".equals(types) && !a.get("type").getAsString().equals(types)) continue;
            JsonObject o = a.deepCopy();
            o.remove("uid");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("list", list);
        return o;
    }
}
