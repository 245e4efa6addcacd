/*
 * Applies contact-list request results to ContactsFragment on the thread that created this
 * handler. Every message first hides the loading view. A what 1 message hands its response string
 * and the list type in arg1 to handleContactList, but only after checkResponse accepts the
 * response. Any other what value only leaves the view hidden.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ContactsFragmentHandler extends Handler {

    final ContactsFragment fragment;

    ContactsFragmentHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.loadingView.hide();
        switch (msg.what) {
            case 1:
                String result = msg.obj.toString();
                if (fragment.checkResponse(result)) {
                    fragment.handleContactList(result, msg.arg1);
                }
                break;
            default:
                // 加载失败
                break;
        }
    }
}
