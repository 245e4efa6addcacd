// Stand-in for the Easemob chat SDK: the messages exchanged with one peer or group, with the count of
// received messages not read yet.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
        if (message.unread) {
            unread++;
        }
    }

    public void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            getMessage(messages.indexOf(message));
            messages.remove(message);
        }
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public int getMsgCount() {
        return messages.size();
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** The message at that index; reading it marks it read. */
    public EMMessage getMessage(int index) {
        EMMessage message = messages.get(index);
        if (message.unread) {
            message.unread = false;
            unread--;
        }
        return message;
    }

    public EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
