// Stand-in for the Easemob chat SDK: the chat session of one account and its conversations. Chat
// accounts sign in with their name as password; callbacks come on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();
    private final EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    String currentUser;
    String currentNick;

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

    public void login(final String username, final String password, final EMCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || !username.equals(password)) {
                    callback.onError(-1005, "invalid user or password");
                    return;
                }
                currentUser = username;
                callback.onSuccess();
                for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
                    listener.onConnected();
                }
            }
        });
    }

    public void logout(final EMCallBack callback) {
        currentUser = null;
        conversations.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        currentNick = nick;
        return true;
    }

    public void saveMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        String key = group || message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        EMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new EMConversation(key, group);
            conversations.put(key, conversation);
        }
        conversation.addMessage(message);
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

    EMMessage lastReceived() {
        EMMessage last = null;
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getLastMessage();
            if (message != null && (last == null || message.getMsgTime() >= last.getMsgTime())) {
                last = message;
            }
        }
        return last;
    }
}
