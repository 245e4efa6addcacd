/*
 * Relays the approve or reject request outcome to the activity's handler. The body goes as message
 * 1 and an IOException as empty message 2, which InviteGroupHandler maps to toasts chosen by
 * approveType.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InviteGroupRespondCallback extends ResponseCallback<String> {

    private final InviteGroupActivity activity;

    /* package */ InviteGroupRespondCallback(final InviteGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res) {
        final Message msg = this.activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = res;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(2);
    }

}
