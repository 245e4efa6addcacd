package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Sends the last-reply list result to postHandler as what 5, so it stays separate from the load
 * result (what 1) on the same handler. Failures are sent as what 2.
 */
class ForumLastReplyResponse extends ResponseCallback<String> {

    final ForumBaseFragment fragment;

    ForumLastReplyResponse(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        // obtainMessage targets postHandler, so sendMessage delivers it to that same handler.
        Message resultMsg = fragment.postHandler.obtainMessage();
        resultMsg.what = 5;
        resultMsg.obj = obj;
        fragment.postHandler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(IOException e) {
        // The IOException is not passed on. postHandler gets only what 2, with no body.
        fragment.postHandler.sendEmptyMessage(2);
    }
}
