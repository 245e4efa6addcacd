// Stand-in for the Easemob chat server: the chat actions of the stand-in server that the chat SDK
// stand-in (stubs/com/easemob) talks to. A chat account is "moyou" + the app user id, its password the
// same name. Each account has one live session (a second sign-in ends the first: its next poll answers
// "conflict") and a queue of events kept until the account fetches them at sign-in or by polling:
// {"kind":"msg","message":{...}}, {"kind":"delivered","msgid","from"}, {"kind":"ack","msgid","from"},
// {"kind":"removed","groupid","groupName"} (the group's creator removed the account from the group).
// Group messages go to every other member of the server's group whose chat group id they name.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChatActions {

    private static final String PREFIX = "moyou";
    private static ChatActions current;

    private final Store store;
    /** account -> its live session */
    private final Map<String, String> sessions = new HashMap<>();
    /** account -> events it has not fetched yet */
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    private int lastSession;

    private ChatActions(Store store) {
        this.store = store;
    }

    /** A restart of the chat server: every live session is lost; queued events stay. */
    static void restart() {
        current.sessions.clear();
    }

    static void install(StubServer server) {
        ChatActions chat = new ChatActions(server.store());
        current = chat;
        server.add("chatLogin", chat::login);
        server.add("chatPoll", chat::poll);
        server.add("chatSend", chat::send);
        server.add("chatAck", chat::ack);
        server.add("chatLogout", chat::logout);
    }

    /** {username, password} -> {"session", "events"}; a second sign-in replaces the live session. */
    private Object login(StubServer.Request r) {
        String account = r.need("username");
        if (!account.equals(r.need("password"))) throw new StubServer.Fail("聊天密码错误");
        checkAccount(account);
        String session = "s" + (++lastSession);
        sessions.put(account, session);
        JsonObject o = new JsonObject();
        o.addProperty("session", session);
        o.add("events", drain(account));
        return o;
    }

    /**
     * {username, session} -> {"events"}, {"conflict":1} when the account signed in elsewhere, or {"lost":1} when
     * the account has no live session (the chat server restarted).
     */
    private Object poll(StubServer.Request r) {
        String account = r.need("username");
        JsonObject o = new JsonObject();
        if (!sessions.containsKey(account)) {
            o.addProperty("lost", 1);
            return o;
        }
        if (!r.need("session").equals(sessions.get(account))) {
            o.addProperty("conflict", 1);
            return o;
        }
        o.add("events", drain(account));
        return o;
    }

    /**
     * {username, session, message (JSON: id, to, chatType, type, time, text or length, attributes),
     * [file (base64), ext]} -> result 1 [+ url of the stored file, which the message carries on].
     */
    private Object send(StubServer.Request r) {
        String account = auth(r);
        JsonObject message = JsonParser.parseString(r.need("message")).getAsJsonObject();
        message.addProperty("from", account);
        JsonObject reply = StubServer.ok();
        if (!r.get("ext").isEmpty()) {
            String url = store.addFile(Base64.getDecoder().decode(r.get("file")), r.need("ext"));
            message.addProperty("url", url);
            reply.addProperty("url", url);
        }
        String to = message.has("to") && !message.get("to").isJsonNull() ? message.get("to").getAsString() : "";
        if (to.isEmpty()) throw new StubServer.Fail("参数错误：缺少to");
        JsonObject event = new JsonObject();
        event.addProperty("kind", "msg");
        event.add("message", message);
        if ("GroupChat".equals(message.get("chatType").getAsString())) {
            List<String> members = groupMembers(to);
            if (!members.contains(account)) throw new StubServer.Fail("你不是该群成员");
            for (String member : members) {
                if (!member.equals(account)) queue(member, event);
            }
        } else {
            checkAccount(to);
            queue(to, event);
        }
        return reply;
    }

    /** {username, session, to (the sender), msgid}: tells the sender its message was read. */
    private Object ack(StubServer.Request r) {
        String account = auth(r);
        String to = r.need("to");
        checkAccount(to);
        queue(to, mark("ack", r.need("msgid"), account));
        return StubServer.ok();
    }

    /** {username, session}: ends that session (messages wait for the next sign-in). */
    private Object logout(StubServer.Request r) {
        String account = r.need("username");
        if (r.need("session").equals(sessions.get(account))) sessions.remove(account);
        return StubServer.ok();
    }

    /** Tells the user's chat that the group's creator removed them from the group with that chat group id. */
    static void removed(String userId, String groupid, String groupName) {
        JsonObject event = new JsonObject();
        event.addProperty("kind", "removed");
        event.addProperty("groupid", groupid);
        event.addProperty("groupName", groupName);
        current.queue(PREFIX + userId, event);
    }

    private String auth(StubServer.Request r) {
        String account = r.need("username");
        if (!r.need("session").equals(sessions.get(account))) throw new StubServer.Fail("账号已在别处登录");
        return account;
    }

    private void checkAccount(String account) {
        if (!account.startsWith(PREFIX) || store.user(account.substring(PREFIX.length())) == null) {
            throw new StubServer.Fail("聊天账号不存在：" + account);
        }
    }

    private void queue(String account, JsonObject event) {
        queues.computeIfAbsent(account, k -> new ArrayList<>()).add(event);
    }

    /** Hands over the account's waiting events; one-to-one messages handed over tell their senders. */
    private JsonArray drain(String account) {
        JsonArray events = new JsonArray();
        List<JsonObject> waiting = queues.remove(account);
        if (waiting == null) return events;
        for (JsonObject event : waiting) {
            events.add(event);
            if ("msg".equals(event.get("kind").getAsString())) {
                JsonObject message = event.getAsJsonObject("message");
                if ("Chat".equals(message.get("chatType").getAsString())) {
                    queue(message.get("from").getAsString(), mark("delivered", message.get("id").getAsString(), account));
                }
            }
        }
        return events;
    }

    private static JsonObject mark(String kind, String msgid, String from) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("msgid", msgid);
        o.addProperty("from", from);
        return o;
    }

    /** Chat accounts of the members of the server's group with that chat group id. */
    private static List<String> groupMembers(String groupid) {
        List<String> accounts = new ArrayList<>();
        for (String userId : PeopleActions.chatGroupMembers(groupid)) {
            accounts.add(PREFIX + userId);
        }
        return accounts;
    }
}
