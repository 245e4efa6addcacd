/*
 * Updates the group detail screen from server replies, hiding the loading indicator first for each
 * message. Codes 1 and 2 are join results, 3 and 4 are quit results, and 15 is the loaded group.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;

class GroupDetailHandler extends Handler {

    final GroupDetailActivity activity;

    GroupDetailHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 1:
                String join = msg.obj.toString();
                if (activity.checkResponse(join)
                        && join.contains("\"result\":1")) {
                    activity.showToast("已加入车友群");
                    // The membership flag is set locally rather than read from the reply, and the
                    // value 1 switches chatButton to the chat label and icon.
                    activity.group.setIsnumber(1);
                    if(activity.group.getIsnumber() == 1) {
                        activity.chatButton.setText("聊天");
                        activity.chatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon, 0, 0, 0);
                    }
                }
                break;
            case 2:
                activity.showToast("发送失败");
                break;
            case 3:
                String quit = msg.obj.toString();
                if (activity.checkResponse(quit)
                        && quit.contains("\"result\":1")) {
                    activity.showToast("退出成功");
                    // Leaving sets the flag to 0, hides the title's right-hand text, and turns
                    // chatButton back into the join button with the add icon.
                    activity.group.setIsnumber(0);
                    activity.hideTitleRightText();
                    if(activity.group.getIsnumber() == 0) {
                        activity.chatButton.setText("加入车友群");
                        activity.chatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_add_icon, 0, 0, 0);
                    }
                }
                break;
            case 4:
                activity.showToast("退出失败");
                break;
            case 15:
                String data = msg.obj.toString();
                if (activity.checkResponse(data)) {
                    // The whole reply body is parsed as one ContactsEntity that replaces
                    // activity.group; both avatar rows are then drawn from the same raw string
                    // even if parsing gave null.
                    activity.group = new Gson().fromJson(data, ContactsEntity.class);
                    if(activity.group != null) {
                        activity.showGroupInfo();
                    }
                    activity.showInviteAvatars(data);
                    activity.showMemberAvatars(data);
                }
                break;
        }
    }
}
