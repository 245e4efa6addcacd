package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Posts results to the fragment's handler: what 1 carries the friend the request was sent for and
 * the response string as "result", what 2 means failure.
 */
class ContactsPersonRequestCallback extends ResponseCallback<String> {

    final ContactsPersonFragment fragment;
    final ContactsEntity friend;

    ContactsPersonRequestCallback(ContactsPersonFragment fragment, ContactsEntity friend) {
        this.fragment = fragment;
        this.friend = friend;
    }

    @Override
    public void onSuccess(String result) {
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        message.obj = friend;
        message.getData().putString("result", result);
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        fragment.handler.sendEmptyMessage(2);
    }
}
