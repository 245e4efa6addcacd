/*
 * Handles the invite-group screen's network results on the handler's thread. Code 15 carries a
 * group-list body and 16 a list failure. Code 1 carries an approve or reject body and 2 its
 * failure. Every message first hides the loading indicator and finally clears the activity's
 * loading flag, whatever the code.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class InviteGroupHandler extends Handler {

    private final InviteGroupActivity activity;

    /* package */ InviteGroupHandler(final InviteGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case 15:
                final String listResponse = msg.obj.toString();
                // checkResponse gates each body; when it returns false nothing else happens apart
                // from the loading cleanup.
                if (this.activity.checkResponse(listResponse)) {
                    this.activity.parseGroupList(listResponse);
                }
                break;
            case 16:
                this.activity.showToast("获取失败");
                break;
            case 1:
                final String approveResponse = msg.obj.toString();
                if (this.activity.checkResponse(approveResponse)) {
                    // This is a plain substring test on the raw body, not JSON parsing, so spacing
                    // matters: "result": 1 with a space would not match.
                    if (approveResponse.contains("\"result\":1")) {
                        // approveType: 0 = reject, 1 = approve
                        if (this.activity.approveType == 0) {
                            this.activity.showToast("拒绝成功");
                        } else if (this.activity.approveType == 1) {
                            this.activity.showToast("通过成功");
                        }
                        // The check skips removal when no row is selected (-1) or the list has
                        // shrunk, e.g. selectedPosition 3 with only 3 contacts.
                        if (this.activity.selectedPosition != -1 && this.activity.contacts.size() > this.activity.selectedPosition) {
                            this.activity.contacts.remove(this.activity.selectedPosition);
                            this.activity.adapter.notifyDataSetChanged();
                        }
                        this.activity.sendBroadcast(new Intent("contact_group_change"));
                    }
                }
                break;
            case 2:
                if (this.activity.approveType == 0) {
                    this.activity.showToast("拒绝失败");
                } else if (this.activity.approveType == 1) {
                    this.activity.showToast("通过失败");
                }
                break;
            default:
                break;
        }
        this.activity.loading = false;
    }

}
