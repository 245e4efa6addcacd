package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Posts results to uiHandler: what 1 carries the response string and, in arg1, the list type it
 * was requested for; what 2 means failure.
 */
class ContactsFragmentRequestCallback extends ResponseCallback<String> {

    final ContactsFragment fragment;
    final int type;

    ContactsFragmentRequestCallback(ContactsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(String result) {
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        message.obj = result;
        message.arg1 = type;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        fragment.handler.sendEmptyMessage(2);
    }
}
