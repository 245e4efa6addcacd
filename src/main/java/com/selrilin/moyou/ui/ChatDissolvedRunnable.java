package com.selrilin.moyou.ui;

/**
 * Closes the open chat when the group id it was built with matches the chat this activity is
 * showing.
 */
class ChatDissolvedRunnable implements Runnable {

    final ChatActivity.ChatGroupListener groupListener;
    final String groupId;

    ChatDissolvedRunnable(
            ChatActivity.ChatGroupListener groupListener,
            String groupId
    ) {
        this.groupListener = groupListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        if (groupListener.activity.chatId.equals(groupId)) {
            // Only the matching chat is told and closed; other chats keep running.
            groupListener.activity.showToast("当前群聊已被群创建者解散");
            groupListener.activity.finish();
        }
    }
}
