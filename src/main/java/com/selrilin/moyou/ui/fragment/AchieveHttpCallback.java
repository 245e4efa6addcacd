package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Posts the achievements reply to the fragment's handler: what 1 carries the response, what 2
 * means failure.
 */
class AchieveHttpCallback extends ResponseCallback<String> {

    final AchieveListFragment fragment;

    AchieveHttpCallback(AchieveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        // The reply goes through the handler so the fragment is touched on the handler's thread.
        // The what values 1 and 2 must match AchieveHandler.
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
