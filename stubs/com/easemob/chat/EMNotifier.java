// Stand-in for the Easemob chat SDK: posts the new-message notification with the texts and the tap
// action that the app's listeners give, sounding and vibrating as the chat options say.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class EMNotifier {

    private static final int NOTIFICATION_ID = 341;
    private final Context context;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EMNotifier getInstance(Context context) {
        return new EMNotifier(context);
    }

    public void notifyOnNewMsg() {
        EMChatManager manager = EMChatManager.getInstance();
        EMMessage message = manager.lastReceived;
        EMChatOptions options = manager.getChatOptions();
        if (message == null || options.notifyListener == null) {
            return;
        }
        OnMessageNotifyListener texts = options.notifyListener;
        String title = texts.onSetNotificationTitle(message);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(texts.onSetSmallIcon(message))
                .setTicker(texts.onNewMessageNotify(message))
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(texts.onLatestMessageNotify(message, manager.getConversationsUnread().size(),
                        manager.getUnreadMsgsCount()))
                .setAutoCancel(true)
                .setDefaults((options.notifyBySoundAndVibrate && options.noticeBySound ? Notification.DEFAULT_SOUND : 0)
                        | (options.notifyBySoundAndVibrate && options.noticedByVibrate ? Notification.DEFAULT_VIBRATE : 0));
        Intent intent = options.clickListener != null ? options.clickListener.onNotificationClick(message) : null;
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
