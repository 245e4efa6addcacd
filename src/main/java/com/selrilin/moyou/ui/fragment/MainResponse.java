/*
 * Relays the main bar-list request outcome to the fragment's handler. The body goes as what 1 with
 * the string in obj, and an IO failure goes as an empty what 2. The superclass callbacks run
 * first.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class MainResponse extends ResponseCallback<String> {

    final MainFragment fragment;

    MainResponse(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        Message resultMsg = fragment.handler.obtainMessage();
        resultMsg.what = 1;
        resultMsg.obj = obj;
        fragment.handler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(IOException e) {
        super.onFailure(e);
        Message resultMsg = fragment.handler.obtainMessage();
        resultMsg.what = 2;
        fragment.handler.sendMessage(resultMsg);
    }
}
