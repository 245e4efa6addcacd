/*
 * Confirm button for the topic moderation dialog. It shows loading and posts "editTopics" with the
 * topic id and the pending action, and activity.editCallback handles the reply.
 */
package com.selrilin.moyou.ui;

import android.content.DialogInterface;

import com.selrilin.moyou.http.HttpClient;

import java.util.HashMap;

/** 编辑对话框确认 */
class TopicDetailEditClickListener implements android.content.DialogInterface.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailEditClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", activity.topic.getId());
        // pendingAction must already be set when the dialog is confirmed. Its value is sent as
        // text in the "types" field.
        params.put("types", String.valueOf(activity.pendingAction));
        HttpClient.post("editTopics", params, activity.editCallback);
    }
}
