/*
 * Carries out the reload queued by ChatMessageAdapter.scheduleRefresh, on the handler's thread.
 */
package com.selrilin.moyou.ui.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.easemob.chat.EMMessage;

class MessageHandler extends Handler {
    MessageHandler(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Replaces the adapter's array with a fresh copy of the conversation, redraws, and scrolls
        // to the last row; ListView.getCount includes any header and footer rows. Other what
        // values are ignored.
        case 0:
            //从sdk中重新读取聊天记录
        	adapter.messages = adapter.conversation.getAllMessages().toArray(new EMMessage[adapter.conversation.getAllMessages().size()]);
            for(int i = 0; i < adapter.messages.length; i++)
            {
            	adapter.conversation.getMessage(i);
            }
            
            adapter.notifyDataSetChanged();
            
            ListView listView = adapter.chatActivity.getListView();
            listView.setSelection(listView.getCount() - 1 );
            break;

        default:
            break;
        }
    }


	ChatMessageAdapter adapter;
}
