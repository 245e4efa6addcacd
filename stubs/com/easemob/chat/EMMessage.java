// Stand-in for the Easemob chat SDK: one chat message with its attributes (msg_attribute and the like),
// sent to and received from the chat actions of the app's stand-in server as JSON.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public boolean isDelivered;
    /** A received message not read yet (counted by its conversation's unread count). */
    boolean unread;
    private boolean listened;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private String msgId = UUID.randomUUID().toString().replace("-", "");
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().currentUser;
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The receiver: a chat account, or a chat group id for ChatType.GroupChat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public JSONObject getJSONObjectAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof JSONObject)) {
            throw new EaseMobException("no attribute " + name);
        }
        return (JSONObject) value;
    }

    public boolean getBooleanAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof Boolean)) {
            throw new EaseMobException("no attribute " + name);
        }
        return (Boolean) value;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The message as the server carries it. */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", msgId);
        json.put("from", from);
        json.put("to", to);
        json.put("chatType", chatType.name());
        json.put("type", type.name());
        json.put("time", msgTime);
        if (body instanceof TextMessageBody) {
            json.put("text", ((TextMessageBody) body).getMessage());
        } else if (body instanceof VoiceMessageBody) {
            json.put("length", ((VoiceMessageBody) body).getLength());
        }
        JSONObject attrs = new JSONObject();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            attrs.put(entry.getKey(), entry.getValue());
        }
        json.put("attributes", attrs);
        return json;
    }

    /** A received copy of a message the server delivered. */
    static EMMessage fromJson(JSONObject json) throws JSONException {
        EMMessage message = createReceiveMessage(Type.valueOf(json.getString("type")));
        message.status = Status.SUCCESS;
        message.msgId = json.getString("id");
        message.from = json.getString("from");
        message.to = json.getString("to");
        message.chatType = ChatType.valueOf(json.getString("chatType"));
        message.msgTime = json.optLong("time", System.currentTimeMillis());
        if (message.type == Type.TXT) {
            message.body = new TextMessageBody(json.optString("text"));
        } else {
            // a file the client could not fetch yet: FAIL until asyncFetchMessage gets it
            FileMessageBody file = message.type == Type.VOICE
                    ? new VoiceMessageBody(new File(json.optString("localUrl")), json.optInt("length"))
                    : new ImageMessageBody();
            file.remoteUrl = json.optString("url");
            file.localUrl = json.has("localUrl") ? json.getString("localUrl") : null;
            message.status = file.localUrl != null ? Status.SUCCESS : Status.FAIL;
            message.body = file;
        }
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            Iterator<String> keys = attrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                message.attributes.put(key, attrs.get(key));
            }
        }
        return message;
    }
}
