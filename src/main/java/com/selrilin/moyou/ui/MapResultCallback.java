/*
 * Relays a save request's outcome to MapActivity's handler. The body goes as message 15, which
 * MapHandler checks for success. An IOException goes as empty message 16 for a failure toast.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class MapResultCallback extends ResponseCallback<String> {

    private final MapActivity activity;

    /* package */ MapResultCallback(final MapActivity activity) {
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
