/*
 * Hands the contact list reply to activity.handler, as message 15 carrying the body or as an empty
 * message 16 on an IOException; ContactsInviteHandler parses 15 and toasts 16.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import java.io.IOException;

import com.selrilin.moyou.http.ResponseCallback;

class ContactsInviteListCallback extends ResponseCallback<String> {

    final ContactsInviteActivity activity;

    ContactsInviteListCallback(ContactsInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        Message message = activity.handler.obtainMessage();
        message.what = 15;
        message.obj = obj;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
