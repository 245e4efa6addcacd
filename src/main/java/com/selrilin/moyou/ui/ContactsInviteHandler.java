/*
 * Applies server replies on the contacts-invite screen, and every message first hides the loading
 * indicator. Codes 1 and 2 come from ContactsInviteAddCallback, and 15 and 16 from
 * ContactsInviteListCallback. Code 1 drops the chosen row from activity.contacts, code 15 appends
 * the fetched list, and both then refresh the adapter.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.entity.ContactsEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrilin.moyou.utils.PreferencesUtil;

class ContactsInviteHandler extends Handler {

    final ContactsInviteActivity activity;

    ContactsInviteHandler(ContactsInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 1:
                String response = msg.obj.toString();
                // Success needs both checkResponse and the literal substring "result":1 with no
                // space after the colon; otherwise the list is left unchanged.
                if(activity.checkResponse(response) && response.contains("\"result\":1")) {
                    activity.showToast("请求已发送");
                    if(activity.selectedPosition != -1) {
                        activity.contacts.remove(activity.selectedPosition);
                    }
                    // Resetting to -1 keeps a later reply from removing another row, since -1
                    // skips the removal above.
                    activity.selectedPosition = -1;
                    activity.adapter.notifyDataSetChanged();
                }

                break;
            case 2:
                activity.showToast("添加还有失败,请重试");
                break;
            case 15:
                String data = msg.obj.toString();

                if (activity.checkResponse(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        List<ContactsEntity> list = new Gson().
                                fromJson(object.optString("list"), new ContactsInviteListTypeToken(this).getType());
                        if (list != null) {
                            // The flag is stored only when the list parsed to non-null; a missing
                            // list field hands Gson an empty string, which gives null, so nothing
                            // is recorded.
                            PreferencesUtil.putBoolean(activity, ContactsInviteActivity.uploadContactsKey, true);
                            activity.contacts.addAll(list);

                            activity.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 16:
                activity.showToast("保存失败");
                break;
        }

    }
}
