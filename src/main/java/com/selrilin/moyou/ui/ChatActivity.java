package com.selrilin.moyou.ui;

/**
 * 聊天界面, opened with the extras userId, nickName and chatType 1 for a person, or groupId and
 * chatType 2 for a group.
 */
public class ChatActivity extends BaseActivity {
}
