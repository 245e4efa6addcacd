package com.selrilin.moyou.ui;

/**
 * Closes the open chat when the group id it was built with matches the chat this activity is
 * showing.
 */
class ChatKickedRunnable implements Runnable {

    final ChatActivity.ChatGroupListener groupListener;
    final String groupId;

    ChatKickedRunnable(
            ChatActivity.ChatGroupListener groupListener,
            String groupId
    ) {
        this.groupListener = groupListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (groupListener.activity.chatId.equals(groupId)) {
            // Runs only for the chat on screen; a different chatId leaves the activity open.
            groupListener.activity.showToast("你被群创建者从此群中移除");
            groupListener.activity.finish();
        }
    }
}
