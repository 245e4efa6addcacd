package com.selrilin.moyou.ui;

/**
 * Closes the open chat when the owner id it was built with matches the chat this activity is
 * showing.
 */
class ChatDissolvedRunnable implements Runnable {

    final ChatActivity.ChatActivityHelper chatHelper;
    final String ownerId;

    ChatDissolvedRunnable(
            ChatActivity.ChatActivityHelper chatHelper,
            String ownerId
    ) {
        this.chatHelper = chatHelper;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        if (chatHelper.activity.chatId.equals(ownerId)) {
            // Only the matching chat is told and closed; other chats keep running.
            chatHelper.activity.showToast("当前群聊已被群创建者解散");
            chatHelper.activity.finish();
        }
    }
}
