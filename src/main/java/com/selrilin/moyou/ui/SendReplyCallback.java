package com.selrilin.moyou.ui;

import android.os.Handler;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * addReply upload of a ride-sharing post; the reply comes back on the upload thread and goes on
 * to the main thread.
 */
class SendReplyCallback extends ResponseCallback<String> {

    final Handler handler;

    SendReplyCallback(DriverDetailActivity activity) {
        // The handler is made here, so this callback must be built on the main thread for the
        // results to land there.
        handler = new ReplyHandler(activity);
    }

    @Override
    public void onSuccess(String result) {
        handler.obtainMessage(15, result).sendToTarget();
    }

    @Override
    public void onFailure(IOException e) {
        handler.sendEmptyMessage(16);
    }
}
