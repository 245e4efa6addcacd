// Stand-in for the app's backend server: the ride record actions. A recorded ride is a Store.runs() record:
// {"runid","uid","distance" (km, "12.35"),"duration" (seconds),"topspeed","averagespeed" (km/h),
//  "line" (the track as uploaded: [{"latitude","longitude"},...]),"pubtime" (unix seconds)}, oldest first.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class RideActions {

    private final StubServer server;
    private int lastRunId;

    private RideActions(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        RideActions a = new RideActions(server);
        server.add("addRun", a::addRun);
    }

    /** addRun {userid, distance, duration, topspeed, averagespeed, line} -> {"runid","result":1}. */
    private Object addRun(StubServer.Request r) {
        if (server.store().user(r.get("userid")) == null) throw new StubServer.Fail("用户不存在");
        JsonArray line;
        try {
            line = JsonParser.parseString(r.need("line")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.Fail("轨迹数据错误");
        }
        JsonObject run = new JsonObject();
        run.addProperty("runid", String.valueOf(++lastRunId));
        run.addProperty("uid", r.get("userid"));
        run.addProperty("distance", r.get("distance"));
        run.addProperty("duration", r.get("duration"));
        run.addProperty("topspeed", r.get("topspeed"));
        run.addProperty("averagespeed", r.get("averagespeed"));
        run.addProperty("line", line.toString());
        run.addProperty("pubtime", String.valueOf(System.currentTimeMillis() / 1000));
        server.store().runs().add(run);
        JsonObject o = StubServer.ok();
        o.addProperty("runid", run.get("runid").getAsString());
        return o;
    }
}
