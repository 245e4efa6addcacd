/*
 * Runs the "my" screen's profile response on the handler thread.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.entity.UserEntity;

class MyHandler extends Handler {

    final MyFragment fragment;

    MyHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message, failures (what 2) included.
        fragment.loadingView.hide();
        switch (msg.what) {
            case 1:
                String response = msg.obj.toString();
                if (fragment.checkResponse(response)) {
                    Gson gson = new Gson();
                    fragment.user = gson.fromJson(response, UserEntity.class);
                    // A null parse result skips only the view refresh; parseHomeData still runs on
                    // the same response.
                    if (fragment.user != null) {
                        fragment.refreshUserView();
                    }
                    fragment.parseHomeData(response);
                }
                break;
            default:
                break;
        }
    }
}
