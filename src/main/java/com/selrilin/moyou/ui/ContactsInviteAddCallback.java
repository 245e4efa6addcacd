/*
 * Relays the add-request result to activity.handler. The body goes out as message 1 in obj, and an
 * IOException becomes an empty message 2, which ContactsInviteHandler turns into a retry toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class ContactsInviteAddCallback extends ResponseCallback<String> {

    final ContactsInviteActivity activity;

    ContactsInviteAddCallback(ContactsInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        Message message = activity.handler.obtainMessage();
        message.what = 1;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(2);
    }
}
