/*
 * Relays the group-list request outcome to the activity's handler. The response body goes out as
 * message 15 and an IOException as empty message 16, so InviteGroupHandler does all the UI work.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class InviteGroupLoadCallback extends ResponseCallback<String> {

    private final InviteGroupActivity activity;

    /* package */ InviteGroupLoadCallback(final InviteGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res) {
        final Message msg = this.activity.handler.obtainMessage();
        msg.what = 15;
        msg.obj = res;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }

}
