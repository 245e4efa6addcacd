/*
 * Relays the profile request outcome to MyFragment's handler. The body goes as what 1 with the
 * string in obj, and an IO failure goes as an empty what 2.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class MyResponse extends ResponseCallback<String> {

    final MyFragment fragment;

    MyResponse(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        Message resultMsg = fragment.handler.obtainMessage();
        resultMsg.what = 1;
        resultMsg.obj = obj;
        fragment.handler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(IOException e) {
        fragment.handler.sendEmptyMessage(2);
    }
}
