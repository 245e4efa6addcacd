/*
 * Forwards the HTTP result to the fragment's handler. A success posts what 1 with the response
 * string in obj; a failure with an IOException posts what 2.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class NearbyGroupSearchCallback extends ResponseCallback<String> {

    final NearbyGroupFragment fragment;

    NearbyGroupSearchCallback(NearbyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        // obtainMessage takes a Message from the global pool with its target already set to this
        // handler.
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        message.obj = result;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        fragment.handler.sendEmptyMessage(2);
    }
}
