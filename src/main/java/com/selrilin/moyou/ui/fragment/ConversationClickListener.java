/*
 * Opens a chat screen for a tapped conversation row, except when the conversation's user name
 * equals the logged-in user's own chat id. The ChatActivity extras come from the conversation and
 * from the "msg_attribute" JSON on its last message. Group chats are sent as chatType 2 with a
 * group id, and single chats are sent with a user id and nickname.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.ui.MotoApplication;

import org.json.JSONObject;

class ConversationClickListener implements AdapterView.OnItemClickListener {

    final MessageFragment fragment;

    ConversationClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = fragment.adapter.getItem(position);
        String userName = conversation.getUserName();
        String fromId = MotoApplication.getInstance().getHXId();
        // A conversation keyed by the user's own id is not opened at all.
        if (!userName.equals(fromId)) {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            // it is group chat
            String nickName = "";
            // Group extras are groupImg and groupName. They are only set when the group has at
            // least one message; otherwise only chatType and groupId are sent.
            if (conversation.isGroup()) {
                try {
                    if (conversation.getAllMsgCount() > 0) {
                        JSONObject jsonObject = conversation.getLastMessage()
                                .getJSONObjectAttribute("msg_attribute");
                        intent.putExtra("groupImg", jsonObject.optString("groupImg"));
                        intent.putExtra("groupName", jsonObject.optString("groupName"));
                    }
                } catch (EaseMobException e) {
                }
                intent.putExtra("chatType", 2);
                intent.putExtra("groupId", userName);
            } else {// it is single chat
                try {
                    if (conversation.getAllMsgCount() > 0) {
                        EMMessage lastMessage = conversation.getLastMessage();
                        JSONObject jsonObject = lastMessage
                                .getJSONObjectAttribute("msg_attribute");
                        // The peer's details sit in different keys depending on direction. On a
                        // received message the sender is the peer, so nickName and headImg are
                        // used. On a message we sent, toNickName and toHeadImg describe the peer.
                        if (lastMessage.direct == EMMessage.Direct.RECEIVE) {
                            nickName = jsonObject.optString("nickName");
                            intent.putExtra("toHeadImg", jsonObject.optString("headImg"));
                        } else {
                            nickName = jsonObject.optString("toNickName");
                            intent.putExtra("toHeadImg", jsonObject.optString("toHeadImg"));
                        }
                    }
                } catch (EaseMobException e) {
                }
                // nickName stays empty when there are no messages or the attribute could not be
                // read, so the extra is always present.
                intent.putExtra("nickName", nickName);
                intent.putExtra("userId", userName);
            }
            fragment.startActivity(intent);
        }
    }
}
