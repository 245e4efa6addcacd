// Stand-in for the Easemob chat SDK: how new messages are announced.
package com.easemob.chat;

public class EMChatOptions {

    boolean noticeBySound = true;
    boolean noticedByVibrate = true;
    boolean notifyBySoundAndVibrate = true;
    boolean showNotificationInBackground = true;
    boolean useSpeaker = true;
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

    /** Whether a message arriving while no screen of the app is shown posts a notification (SDK spelling). */
    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackground = value;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
    }
}
