/*
 * Orders chat conversations by the time of their last message, newest first.
 */
package com.selrilin.moyou.ui.fragment;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * The comparator takes Object and casts each argument, so it only works on lists holding
 * EMConversation values.
 */
class ConversationComparator implements Comparator<Object> {

    final MessageFragment fragment;

    ConversationComparator(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        EMConversation con1 = (EMConversation)object1;
        EMConversation con2 = (EMConversation)object2;
        return compareByTime(con1, con2);
    }

    /**
     * For example, times 100 and 200 give 1, so con1 (older) sorts after con2; equal times give 0.
     */
    public int compareByTime(EMConversation con1, EMConversation con2) {
        EMMessage msg1 = con1.getLastMessage();
        EMMessage msg2 = con2.getLastMessage();
        if (msg2.getMsgTime() == msg1.getMsgTime()) {
            return 0;
        } else if (msg2.getMsgTime() > msg1.getMsgTime()) {
            return 1;
        } else {
            return -1;
        }
    }
}
