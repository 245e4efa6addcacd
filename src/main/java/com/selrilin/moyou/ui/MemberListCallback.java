/*
 * Relays the member-list request outcome to MemberListActivity's handler. The body goes as message
 * 15 for parseMembers, and an IOException goes as empty message 16, which shows a failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class MemberListCallback extends ResponseCallback<String> {

    private final MemberListActivity activity;

    /* package */ MemberListCallback(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res) {
        final Message m = this.activity.handler.obtainMessage();
        m.what = 15;
        m.obj = res;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(16);
    }

}
