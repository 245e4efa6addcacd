// Stand-in for the Easemob chat SDK: how new messages are announced.
package com.easemob.chat;

public class EMChatOptions {

    boolean noticeBySound = true;
    boolean noticedByVibrate = true;
    boolean notifyBySoundAndVibrate = true;
    OnMessageNotifyListener notifyListener;
    OnNotificationClickListener clickListener;

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
    }
}
