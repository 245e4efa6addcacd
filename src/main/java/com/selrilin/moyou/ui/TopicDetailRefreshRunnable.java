package com.selrilin.moyou.ui;

/** 聚焦回复输入框 */
class TopicDetailRefreshRunnable implements Runnable {

    final TopicDetailActivity activity;

    TopicDetailRefreshRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does the same thing as TopicDetailInputClickListener, but runs when posted.
        activity.focusReplyInput();
    }
}
