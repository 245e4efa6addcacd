/*
 * Forwards the forum load request result to the fragment's postHandler. A body arrives as message
 * what 1 with the string in obj, and an IO failure arrives as an empty what 2, so handling runs on
 * the handler's looper thread.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Message;

import com.selrilin.moyou.http.ResponseCallback;

import java.io.IOException;

class ForumLoadResponse extends ResponseCallback<String> {

    final ForumBaseFragment fragment;

    ForumLoadResponse(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String obj) {
        Message resultMsg = fragment.postHandler.obtainMessage();
        resultMsg.what = 1;
        resultMsg.obj = obj;
        fragment.postHandler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(IOException e) {
        fragment.postHandler.sendEmptyMessage(2);
    }
}
