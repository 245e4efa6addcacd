// Stand-in for the Easemob chat SDK: the chat session of one account and its conversations. It talks to
// the chat actions of the app's stand-in server (the app's one server setting, system property
// "moyou.server"; actions chatLogin, chatPoll, chatSend, chatAck, chatLogout): signing in fetches what
// came while offline, a background thread then polls for new messages, read marks and a second sign-in
// of the same account elsewhere (onDisconnected(-1014)) or a session the chat server lost when it restarted
// (onDisconnected(-1013), signed out). Network calls run off the main thread; messages,
// broadcasts and callbacks come on the main thread. Chat accounts sign in with their name as password.
// Conversations are kept in memory, per server and account, for the life of the process. The files of
// picture and voice messages go up with the message and are fetched to external storage on arrival.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;
import com.easemob.im.utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {

    /** Disconnect code: the account signed in on another device. */
    static final int ERROR_CONFLICT = -1014;
    /** The chat server lost the session (it restarted): signed out, any code but -1014. */
    static final int ERROR_CONNECTION_CLOSED = -1013;
    private static final int ERROR_GENERAL = -1;
    private static final long POLL_MILLIS = 1000;
    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "chat");
            t.setDaemon(true);
            return t;
        }
    });
    private Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private Poller poller;
    private String server;
    private String session;
    String currentUser;
    String currentNick;
    EMMessage lastReceived;

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    // ------------------------------------------------------------------ session

    public void login(final String username, final String password, final EMCallBack callback) {
        // the new session ends the old one on the server: the old poller must not report that as a conflict
        stopPolling();
        final String base = serverBase();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject reply = call(base, "chatLogin", "username", username, "password", password);
                    fetchFiles(reply);
                    // The callback runs on the main thread here, while the SDK calls it on a
                    // thread of its own.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loggedIn(base, username, reply, callback);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ERROR_GENERAL, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void loggedIn(String base, String username, JSONObject reply, EMCallBack callback) {
        stopPolling();
        if (!username.equals(currentUser) || !base.equals(server)) {
            EMGroupManager.getInstance().clear();
        }
        server = base;
        currentUser = username;
        orderedQueue.clear();
        session = reply.optString("session");
        String key = base + " " + username;
        conversations = stores.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            stores.put(key, conversations);
        }
        deliver(reply.optJSONArray("events"));
        callback.onSuccess();
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
        poller = new Poller(base, username, session);
        poller.start();
    }

    public void logout(final EMCallBack callback) {
        stopPolling();
        if (session != null) {
            final String base = server;
            final String username = currentUser;
            final String oldSession = session;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        call(base, "chatLogout", "username", username, "session", oldSession);
                    } catch (Exception e) {
                        // the server forgets the session at the next sign-in anyway
                    }
                }
            });
        }
        currentUser = null;
        session = null;
        orderedQueue.clear();
        lastReceived = null;
        conversations = new Hashtable<String, EMConversation>();
        EMGroupManager.getInstance().clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void stopPolling() {
        if (poller != null) {
            poller.stopped = true;
            poller.interrupt();
            poller = null;
        }
    }

    /** Asks the server for news every POLL_MILLIS until stopped or signed in elsewhere. */
    private final class Poller extends Thread {
        final String base;
        final String username;
        final String session;
        volatile boolean stopped;

        Poller(String base, String username, String session) {
            super("chat-poll");
            setDaemon(true);
            this.base = base;
            this.username = username;
            this.session = session;
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    final JSONObject reply = call(base, "chatPoll", "username", username, "session", session);
                    fetchFiles(reply);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            polled(Poller.this, reply);
                        }
                    });
                    if (reply.optInt("conflict") == 1 || reply.optInt("lost") == 1) {
                        return;
                    }
                } catch (Exception e) {
                    // server not reachable: try again next round
                }
            }
        }
    }

    private void polled(Poller from, JSONObject reply) {
        if (from != poller) {
            return;
        }
        boolean lost = reply.optInt("lost") == 1;
        if (reply.optInt("conflict") == 1 || lost) {
            stopPolling();
            session = null;
            if (lost) {
                currentUser = null;
            }
            for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
                listener.onDisconnected(lost ? ERROR_CONNECTION_CLOSED : ERROR_CONFLICT);
            }
            return;
        }
        deliver(reply.optJSONArray("events"));
    }

    /** Applies server events: "msg" (a new message), "ack" (read by the peer), "delivered", "removed" (from a group). */
    private void deliver(JSONArray events) {
        if (events == null) {
            return;
        }
        boolean received = false;
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            try {
                String kind = event.getString("kind");
                if ("msg".equals(kind)) {
                    EMMessage message = EMMessage.fromJson(event.getJSONObject("message"));
                    if (getMessage(message.getMsgId()) == null) {
                        saveMessage(message);
                        broadcast(getNewMessageBroadcastAction(), message.getMsgId(), message.getFrom(), true);
                        received = true;
                    }
                } else if ("removed".equals(kind)) {
                    EMGroupManager.getInstance().removed(event.getString("groupid"), event.optString("groupName"));
                } else {
                    EMMessage message = getMessage(event.getString("msgid"));
                    if (message == null) {
                        continue;
                    }
                    if ("ack".equals(kind)) {
                        message.isAcked = true;
                        broadcast(getAckMessageBroadcastAction(), message.getMsgId(), event.optString("from"), false);
                    } else if ("delivered".equals(kind)) {
                        message.isDelivered = true;
                        broadcast(getDeliveryAckMessageBroadcastAction(), message.getMsgId(), event.optString("from"), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EMChat chat = EMChat.getInstance();
        if (received && chat.context != null && chat.resumedActivities <= 0 && options.showNotificationInBackground) {
            EMNotifier.getInstance(chat.context).notifyOnNewMsg();
        }
    }

    private void broadcast(String action, String msgId, String from, boolean ordered) {
        Context context = EMChat.getInstance().context;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", msgId);
        intent.putExtra("from", from);
        if (ordered) {
            orderedQueue.add(intent);
            if (orderedQueue.size() == 1) {
                context.sendOrderedBroadcast(intent, null, new NextOrdered(), null, 0, null, null);
            }
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Ordered broadcasts go one at a time: the next when the one before has passed every receiver. Each has its own
     * result receiver, which the host finishes once.
     */
    private final List<Intent> orderedQueue = new ArrayList<Intent>();
    private class NextOrdered extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast of a session that has ended finds its queue cleared.
            if (orderedQueue.isEmpty() || orderedQueue.get(0) != intent) {
                return;
            }
            orderedQueue.remove(0);
            if (!orderedQueue.isEmpty()) {
                context.sendOrderedBroadcast(orderedQueue.get(0), null, new NextOrdered(), null, 0, null, null);
            }
        }
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + packageName();
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + packageName();
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return "easemob.deliverymsg." + packageName();
    }

    private static String packageName() {
        Context context = EMChat.getInstance().context;
        return context == null ? "" : context.getPackageName();
    }

    // ------------------------------------------------------------------ messages

    /** Sends a message (kept in its conversation); the callback answers on the main thread. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        EMConversation conversation = conversationOf(message);
        if (conversation.getMessage(message.getMsgId()) == null) {
            conversation.addMessage(message);
        }
        final String base = server;
        final String username = currentUser;
        final String current = session;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (current == null) {
                        throw new EaseMobException("not signed in to chat");
                    }
                    String file = "";
                    String ext = "";
                    if (message.getBody() instanceof FileMessageBody) {
                        String path = ((FileMessageBody) message.getBody()).getLocalUrl();
                        file = Base64.encodeToString(read(new FileInputStream(path)), Base64.NO_WRAP);
                        ext = path.substring(path.lastIndexOf('.') + 1);
                    }
                    final JSONObject reply = call(base, "chatSend", "username", username, "session", current,
                            "message", message.toJson().toString(), "file", file, "ext", ext);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (message.getBody() instanceof FileMessageBody) {
                                ((FileMessageBody) message.getBody()).remoteUrl = reply.optString("url");
                            }
                            message.status = EMMessage.Status.SUCCESS;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            message.status = EMMessage.Status.FAIL;
                            if (callback != null) {
                                callback.onError(ERROR_GENERAL, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /** Tells the sender that its message was read. */
    public void ackMessageRead(final String from, final String msgId) throws EaseMobException {
        if (session == null) {
            throw new EaseMobException("not signed in to chat");
        }
        final String base = server;
        final String username = currentUser;
        final String current = session;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call(base, "chatAck", "username", username, "session", current, "to", from, "msgid", msgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Fetches the file of a received message again (off the main thread), then tells its body's callback. */
    public void asyncFetchMessage(EMMessage message) {
        // The download runs on the calling thread, unlike the SDK's background fetch; on the main
        // thread Android refuses the network call.
        FileMessageBody body = (FileMessageBody) message.getBody();
        try {
            body.localUrl = download(body.remoteUrl, message.getType());
            message.status = EMMessage.Status.SUCCESS;
            if (body.downloadCallback != null) {
                body.downloadCallback.onSuccess();
            }
        } catch (IOException e) {
            message.status = EMMessage.Status.FAIL;
            if (body.downloadCallback != null) {
                body.downloadCallback.onError(ERROR_GENERAL, e.getMessage());
            }
        }
    }

    /** Fetches the files of the picture and voice messages among the events; each fetched one gets "localUrl". */
    private static void fetchFiles(JSONObject reply) {
        JSONArray events = reply.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject message = events.optJSONObject(i).optJSONObject("message");
            try {
                if (message != null && message.has("url")) {
                    message.put("localUrl", download(message.getString("url"), EMMessage.Type.valueOf(message.getString("type"))));
                }
            } catch (Exception e) {
                // left without a local file: the message shows as failed and can be fetched again
            }
        }
    }

    /** Saves a served file: pictures where ImageUtils looks for them, voice under chat/audio/. */
    private static String download(String url, EMMessage.Type type) throws IOException {
        File file = type == EMMessage.Type.IMAGE ? new File(ImageUtils.getImagePath(url))
                : new File(Environment.getExternalStorageDirectory(), "chat/audio/" + url.substring(url.lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        byte[] data = read(new URL(url).openStream());
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file.getAbsolutePath();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Keeps a message in its conversation (a group's is its group id, a peer's the other account). */
    public void saveMessage(EMMessage message) {
        conversationOf(message).addMessage(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            lastReceived = message;
        }
    }

    private EMConversation conversationOf(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        String key = group || message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        EMConversation conversation = getConversation(key);
        if (group) {
            conversation.group = true;
            String name = "";
            try {
                name = message.getJSONObjectAttribute("msg_attribute").optString("groupName");
            } catch (EaseMobException e) {
                // a message without the app's attribute: the group keeps no name
            }
            EMGroupManager.getInstance().remember(key, name);
        }
        return conversation;
    }

    /**
     * Empty here, so conversations live only in memory, unlike the SDK, which loads saved ones
     * from its local database.
     */
    public void loadAllConversations() {
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The conversation with that account or group, new and empty if none yet. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * isGroup and deleteMessages are ignored here: only the in-memory entry goes, while the SDK
     * also deletes stored messages when deleteMessages is true.
     */
    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public List<EMConversation> getConversationsUnread() {
        List<EMConversation> unread = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                unread.add(conversation);
            }
        }
        return unread;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Only kept here and always true; the SDK sends the nickname to its server.
     */
    public boolean updateCurrentUserNick(String nick) {
        currentNick = nick;
        return true;
    }

    // ------------------------------------------------------------------ server

    private static String serverBase() {
        String base = System.getProperty("moyou.server", "http://localhost:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** POSTs the name/value pairs to base + "app.php?action=NAME"; a {"error":...} reply throws. */
    private static JSONObject call(String base, String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "app.php?action=" + action).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject reply = new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
            JSONObject error = reply.optJSONObject("error");
            if (error != null) {
                throw new EaseMobException(error.optString("message"));
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }
}
