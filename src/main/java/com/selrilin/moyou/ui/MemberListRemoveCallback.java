/*
 * Relays a member-removal request outcome to MemberListActivity's handler. The body goes as
 * message 1, checked there for a result of 1. An IOException goes as empty message 2 for a failure
 * toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class MemberListRemoveCallback extends ResponseCallback<String> {

    private final MemberListActivity activity;

    /* package */ MemberListRemoveCallback(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String res) {
        final Message m = this.activity.handler.obtainMessage();
        m.what = 1;
        m.obj = res;
        this.activity.handler.sendMessage(m);
    }

    @Override
    public void onFailure(IOException e) {
        this.activity.handler.sendEmptyMessage(2);
    }

}
