// Stand-in for the chat SDK's demo helper: starts the chat SDK, keeps the chat credentials in the
// app's preferences and the contacts in memory, and signs out of chat.
package com.easemob.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.im.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper {

    private static final String PREFS = "hx_helper";
    private SharedPreferences prefs;
    private Map<String, User> contactList = new HashMap<String, User>();

    public boolean onInit(Context context) {
        EMChat.getInstance().init(context);
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return true;
    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        return prefs.getString("hxid", "");
    }

    public void setHXId(String hxId) {
        prefs.edit().putString("hxid", hxId).apply();
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    public void logout(EMCallBack callback) {
        contactList = new HashMap<String, User>();
        EMChatManager.getInstance().logout(callback);
    }
}
