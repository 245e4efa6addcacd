package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.entity.TopicReplyEntity;

import org.json.JSONObject;

/**
 * The sent reply (what 15) joins the list and the input is cleared; 16 means it failed.
 */
class ReplyHandler extends Handler {

    final ForumDetailBaseActivity activity;

    ReplyHandler(ForumDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // Any other what, or a body that checkResponse rejects, gets the failure toast. msg.obj is
        // only read for 15.
        if (msg.what == 15 && activity.checkResponse(msg.obj.toString())) {
            activity.showToast("回复成功");
            activity.deleteCacheImages();
            activity.inputEdit.setText("");
            activity.inputEdit.setHint("回复楼主:");
            activity.replyPosition = -1;
            activity.photos.clear();
            activity.imageContainer.removeAllViews();
            // The input is already cleared before parsing, so a missing or unparsable reply still
            // counts as sent but adds nothing to the list.
            try {
                TopicReplyEntity reply = new Gson().fromJson(
                        new JSONObject(msg.obj.toString()).optString("reply"), TopicReplyEntity.class);
                if (reply != null) {
                    activity.replies.add(reply);
                    activity.replyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.showToast("回复失败");
        }
    }
}
