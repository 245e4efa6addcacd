/*
 * Forwards the search request's outcome to the search screen's handler. Success posts code 15
 * carrying the response string. An IOException posts an empty code 16. Neither method calls the
 * base callback.
 */
package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class SearchCallback extends ResponseCallback<String> {

    final SearchActivity activity;

    SearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Message message = activity.handler.obtainMessage();
        message.what = 15;
        message.obj = response;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(IOException e) {
        activity.handler.sendEmptyMessage(16);
    }
}
