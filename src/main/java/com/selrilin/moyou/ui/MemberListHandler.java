/*
 * Applies member-list results on the handler's thread. Code 15 parses a member list and 16 shows a
 * fetch failure. Code 1 handles a removal response and 2 a removal failure. Loading is hidden
 * first and the activity's loading flag cleared last for every message.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class MemberListHandler extends Handler {

    private final MemberListActivity activity;

    /* package */ MemberListHandler(final MemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case 15:
                final String membersResponse = msg.obj.toString();
                if (this.activity.checkResponse(membersResponse)) {
                    this.activity.parseMembers(membersResponse);
                }
                break;
            case 16:
                this.activity.showToast("获取失败");
                break;
            case 1:
                final String removeResponse = msg.obj.toString();
                if (this.activity.checkResponse(removeResponse)) {
                    // This is a plain substring test on the raw body, not JSON parsing.
                    if (removeResponse.contains("\"result\":1")) {
                        this.activity.showToast("剔出成功");
                        if (this.activity.selectedPosition != -1) {
                            // Removes the entry one past selectedPosition; for example,
                            // selectedPosition 0 removes members index 1. So members must still
                            // contain that index when the response arrives.
                            this.activity.members.remove(this.activity.selectedPosition + 1);
                            this.activity.adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2:
                this.activity.showToast("剔出失败");
                break;
            default:
                break;
        }
        this.activity.loading = false;
    }

}
