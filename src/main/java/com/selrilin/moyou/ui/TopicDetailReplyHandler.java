/*
 * Handles the result of posting a reply. Code 15 carries the response body and code 16 a transport
 * failure. On success the draft's text, images and cached files are cleared and the new reply is
 * appended to the list.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.selrilin.moyou.entity.TopicReplyEntity;

import org.json.JSONException;
import org.json.JSONObject;

/** 回复结果处理Handler */
class TopicDetailReplyHandler extends Handler {

    final TopicDetailActivity activity;

    TopicDetailReplyHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        // The reply target and hint reset for every message, so even a failed post drops the reply
        // target.
        activity.replyTargetIndex = -1;
        activity.chatInput.setHint("");
        switch (msg.what) {
            case 15:
                String json = msg.obj.toString();
                boolean isSuccess = activity.isSuccess(json);
                if (isSuccess) {
                    activity.showToast("回复成功");
                    activity.deleteCachedImages();
                    activity.chatInput.setText(""); // 清空输入
                    // The hint is restored only on success. After a failure it stays empty.
                    activity.chatInput.setHint("回复楼主:");
                    activity.imageContainer.removeAllViews();
                    // Views and paths are cleared together, so the preview and the image map stay
                    // in step.
                    activity.imagePaths.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The new reply is read from the "reply" field and appended without
                        // reloading the page.
                        String replyObj = jsonObject.optString("reply");
                        Gson gson = new Gson();
                        TopicReplyEntity reply = gson.fromJson(replyObj, TopicReplyEntity.class);
                        if (reply != null) {
                            activity.replyList.add(reply);
                            // This relies on replyAdapter having been created by the first page
                            // load.
                            activity.replyAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showToast("回复失败");
                }
                break;
            case 16:
                activity.showToast("回复失败");
                break;
        }
    }
}
