package com.selrilin.moyou.ui;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Same pattern as CarListCallback, but it posts code 1 on success, with the praised row in arg1,
 * and 2 on failure to the praise branch.
 */
class PraiseCallback extends ResponseCallback<String> {

    final CarListActivity activity;
    final int position;

    PraiseCallback(CarListActivity act, int position) {
        activity = act;
        this.position = position;
    }

    @Override
    public void onSuccess(String response) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        msg.obj = response;
        msg.arg1 = position;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(IOException e) {
        // The exception is not passed on; message 2 only triggers the failure toast.
        activity.handler.sendEmptyMessage(2);
    }
}
