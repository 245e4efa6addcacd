/*
 * Finishes the create-group request. Message 15 with a body that passes checkResponse shows a
 * toast, deletes cached images and closes the screen.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

class CreateGroupHandler extends Handler {

    final CreateGroupActivity activity;

    CreateGroupHandler(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 15:
                String response = msg.obj.toString();
                if (activity.checkResponse(response)) {
                    activity.showToast("申请请求已发送");
                    activity.deleteCachedImages();
                    activity.finish();
                } else {
                    // A rejected reply, like message 16 below, makes createButton clickable again
                    // so another attempt can be made.
                    activity.createButton.setClickable(true);
                    activity.showToast("申请失败");
                }
                break;
            case 16:
                activity.createButton.setClickable(true);
                activity.showToast("申请失败");
                break;
        }
    }
}
