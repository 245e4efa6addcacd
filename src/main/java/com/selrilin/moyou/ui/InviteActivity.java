/*
 * Shows the signed-in user's pending contact requests and lets each row be approved or refused.
 * The list is loaded once from "joinContactList" into the inherited contacts list, and replies go
 * through "approveContact". Both calls take the user id from the "user_id" preference.
 * selectedPosition and replyType hold the chosen row and reply while a request runs, and a true
 * contactChanged at destroy sends a "contact_change" broadcast.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InviteActivity extends InviteBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContacts();
        // Cleared after the load is started, so only later changes make onDestroy broadcast.
        contactChanged = false;
    }



    /**
     * When offline it shows a toast and returns before showLoading, so there is no indicator to
     * hide.
     */
    protected void loadContacts() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
            return;
        }
        showLoading();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("id", PreferencesUtil.getString(this, "user_id"));
        HttpClient.request("joinContactList",params,loadCallback);

    }

    private ResponseCallback<String> loadCallback = new InviteListCallback(this);

    Handler handler = new InviteHandler(this);
    /**
     * Reads "list" as a JSON string and maps it with Gson to ContactsEntity rows, appending to
     * what is already shown. optString gives "" for a missing key and Gson returns null for "", so
     * nothing is added; any exception is swallowed and the list stays as it was.
     */
    void parseContactList(String result){
        try {
            if (result != null){
                JSONObject json = new JSONObject(result);
                String listStr = json.optString("list");
                Gson gson = new Gson();

                List<ContactsEntity> list = gson.fromJson(listStr,new InviteContactsListType(this).getType());
                if (list != null){
                    contacts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e){
        }
    }
    /**处理已加入的联系人**/
    @Override
    public void approveContact(int currentPos,int type){
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
        } else {
            // -1 is the "no row" value, the same as the initial selectedPosition in
            // InviteBaseActivity.
            if (currentPos != -1) {
                selectedPosition = currentPos;
                // The type is kept in replyType so the handler knows what to do: 0 marks the
                // row refused ("已拒绝"), 1 marks it added ("已添加").
                replyType = type;
                showLoading();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", PreferencesUtil.getString(this, "user_id"));
                // The other party's id comes from the row, so currentPos must be a valid index
                // into contacts.
                params.put("uid", contacts.get(selectedPosition).getId());
                params.put("type", String.valueOf(type));
                HttpClient.request("approveContact", params, approveCallback);
            }
        }
    }
    boolean contactChanged = false;
    private ResponseCallback<String> approveCallback = new InviteAcceptCallback(this);
    int replyType;
    @Override
    protected void onDestroy() {
        // The broadcast is sent before super.onDestroy, and only when contactChanged became true
        // after onCreate.
        if (contactChanged){
            Intent intent = new Intent("contact_change");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
