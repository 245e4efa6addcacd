package com.selrilin.moyou.ui;

/**
 * Closes the open chat when the owner id it was built with matches the chat this activity is
 * showing.
 */
class ChatKickedRunnable implements Runnable {

    final ChatActivity.ChatActivityHelper chatHelper;
    final String ownerId;

    ChatKickedRunnable(
            ChatActivity.ChatActivityHelper chatHelper,
            String ownerId
    ) {
        this.chatHelper = chatHelper;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        if (chatHelper.activity.chatId.equals(ownerId)) {
            // Runs only for the chat on screen; a different chatId leaves the activity open.
            chatHelper.activity.showToast("你被群创建者从此群中移除");
            chatHelper.activity.finish();
        }
    }
}
