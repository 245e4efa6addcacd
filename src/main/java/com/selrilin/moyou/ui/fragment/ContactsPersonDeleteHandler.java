/*
 * Reports the outcome of a friend delete request. For what 1, it reads the response stored under
 * the "result" key. If checkResponse passes and the text contains "result":1, it shows a success
 * message and removes the friend carried in obj. A what 2 message shows a failure message instead.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ContactsPersonDeleteHandler extends Handler {

    final ContactsPersonFragment fragment;

    ContactsPersonDeleteHandler(ContactsPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = msg.getData().getString("result");
                if (fragment.checkResponse(result)) {
                    if (result.contains("\"result\":1")) {
                        fragment.showMessage("删除成功");
                        // A request sent without a friend has no row to remove.
                        if (msg.obj != null) {
                            // List.remove(Object) drops the first element equal to the friend
                            // object, using its equals method.
                            fragment.friends.remove(msg.obj);
                            // Without this notification, the list view would keep drawing the
                            // removed row.
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2:
                fragment.showMessage("删除失败");
                break;
        }
    }
}
