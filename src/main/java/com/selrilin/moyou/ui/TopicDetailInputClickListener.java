/*
 * Click listener that moves focus to the reply input by calling focusReplyInput on the topic
 * detail screen.
 */
package com.selrilin.moyou.ui;

import android.view.View;

/** 点击聚焦回复输入框 */
class TopicDetailInputClickListener implements android.view.View.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailInputClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.focusReplyInput();
    }
}
