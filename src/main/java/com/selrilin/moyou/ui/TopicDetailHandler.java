/*
 * Main-thread handler for the topic detail screen. It hides loading for every message, then acts
 * on five codes: 21 and 23 for the topic body, 15 and 16 for a page of replies, and 119 for a
 * report result. Replies arrive in pages tracked by pageIndex, and loadingMore marks a load-more
 * request in flight.
 */
package com.selrilin.moyou.ui;

import android.os.Handler;
import android.os.Message;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.adapters.TopicReplyAdapter;

/** 帖子详情主线程Handler */
class TopicDetailHandler extends Handler {

    final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideLoading();
        switch (msg.what) {
            case 21:
                String baseResult = msg.obj.toString();
                if (activity.isSuccess(baseResult)) {
                    // Only a body that passes isSuccess is parsed. A failed body shows nothing.
                    activity.parseTopicJson(baseResult);
                }
                break;
            case 16:
                if (activity.loadingMore) {
                    // A failed load-more steps pageIndex back by one, for example from 3 to 2, so
                    // the page count matches what was actually loaded.
                    activity.pageIndex--;
                }
                activity.loadingMore = false;
                activity.showToast("获取失败");
                break;
            case 23:
                activity.showToast("获取失败");
                break;
            case 15:
                // loadingMore is cleared before parsing, so a new load-more can start whatever the
                // body held.
                activity.loadingMore = false;
                String listJson = msg.obj.toString();
                if (activity.isSuccess(listJson)) {
                    activity.parseReplies(listJson);
                }
                // Only the first page builds a new adapter over replyList and attaches it. Later
                // pages create no adapter here.
                if (activity.pageIndex == 1) {
                    activity.replyAdapter = new TopicReplyAdapter(activity,
                            activity.replyList, activity.addImageSize);
                    activity.topicListView.setAdapter(activity.replyAdapter);
                    // Reply actions are shown only when the viewer is an admin.
                    activity.replyAdapter.setShowActions(activity.isAdmin);
                    activity.replyAdapter.notifyDataSetChanged();
                }
                break;
            case 119:
                String reportResult = msg.obj.toString();
                if (activity.isSuccess(reportResult)) {
                    // The success toast appears only when the report body passes isSuccess.
                    activity.showToast(R.string.report_success);
                }
                break;
        }
    }
}
