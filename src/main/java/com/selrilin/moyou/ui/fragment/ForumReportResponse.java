package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

/**
 * Posts the report response to the fragment's handler: what 1 carries the body and what 2
 * signals an IO failure.
 */
class ForumReportResponse extends ResponseCallback<String> {

    final ForumBaseFragment fragment;

    ForumReportResponse(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        // The callback may run off the UI thread, so the result goes through the handler.
        Message resultMsg = fragment.handler.obtainMessage();
        resultMsg.what = 1;
        resultMsg.obj = obj;
        fragment.handler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(IOException e) {
        // The IOException is not passed on. The handler gets only what 2, with no body.
        fragment.handler.sendEmptyMessage(2);
    }
}
