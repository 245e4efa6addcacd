/*
 * Turns an incoming chat message into the app's status-bar notification and chooses which screen a
 * tap opens. showNotification builds the ticker from the sender's nickname and the message kind,
 * and counts unread conversations and messages for the body text. It then attaches a PendingIntent
 * from getIntent. Every notification uses id 23, so a new message replaces the one shown before,
 * and clearCustomNotification cancels all of the app's notifications.
 */
package com.selrilin.moyou.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.selrilin.moyou.R;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.ui.HomeActivity;

import org.json.JSONObject;

public class IMNotification {

    public static void showNotification(Context appContext, EMMessage message) {

        String ticker = "";
        Logger.log("onNewMessageNotify");
        // The nickname comes from the msg_attribute JSON the sender attached. If that attribute is
        // absent, the exception is swallowed and the ticker starts empty, without the colon.
        try {
            JSONObject jsonObject = message.getJSONObjectAttribute("msg_attribute");
            ticker = jsonObject.optString("nickName") + ":";
        } catch (EaseMobException e) {
        }
        // Example: nickname rider and text body hi give rider:hi. Image and voice messages get
        // fixed labels, and any other type leaves only the name prefix.
        switch (message.getType()) {

            case IMAGE:
                ticker = ticker + "图片消息";
                break;
            case TXT:
                ticker += ((TextMessageBody) message.getBody()).getMessage();
                break;
            case VOICE:
                ticker = ticker + "语音消息";
                break;
            default:
                break;
        }

        int unreadConversationCount = EMChatManager.getInstance().getConversationsUnread().size();
        int unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
        // Both counts are format arguments of notification_content, conversations first, then
        // messages.
        String contentText = appContext.getString(R.string.notification_content, unreadConversationCount, unreadCount);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext).setSmallIcon(R.drawable.nd)
                .setTicker(ticker).setWhen(0L).setAutoCancel(true).setContentTitle(appContext.getString(R.string.app_name));

        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText)).setContentText(ticker);

        Notification notification = mBuilder.build();

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap opens the target of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                getIntent(appContext, message, unreadConversationCount), PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(appContext, appContext.getString(R.string.app_name), contentText, pendingIntent);
        notification.flags |= 0xffffffff;

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Only the lights default is set, so the notification brings no default sound or
        // vibration.
        notification.defaults = Notification.DEFAULT_LIGHTS;

        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 发送通知
        notificationManager.notify(23, notification);
    }

    public static Intent getIntent(Context appContext, EMMessage message, int unreadConversationCount) {
        Intent intent;
        // With more than one unread conversation, the tap opens the home screen with from=true;
        // otherwise it opens the chat for this message.
        if (unreadConversationCount > 1) {
            intent = new Intent(appContext, HomeActivity.class);
            intent.putExtra("from", true);
        } else {
            String nickName = "";
            intent = new Intent(appContext, ChatActivity.class);
            // chatType 1 is a one-to-one chat keyed by the sender id; chatType 2 is a group chat
            // keyed by message.getTo(). Without msg_attribute the nickName extra is empty, and the
            // head image and group extras are not set.
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                intent.putExtra("userId", message.getFrom());
                try {
                    JSONObject jsonObject = message.getJSONObjectAttribute("msg_attribute");
                    nickName = jsonObject.optString("nickName");
                    intent.putExtra("toHeadImg", jsonObject.optString("headImg"));
                } catch (EaseMobException e) {
                }
                intent.putExtra("nickName", nickName);
                intent.putExtra("chatType", 1);
            } else {
                try {
                    JSONObject jsonObject = message.getJSONObjectAttribute("msg_attribute");
                    intent.putExtra("groupImg", jsonObject.optString("groupImg"));
                    intent.putExtra("groupName", jsonObject.optString("groupName"));
                } catch (EaseMobException e) {
                }

                intent.putExtra("groupId", message.getTo());
                intent.putExtra("chatType", 2);
            }
        }
        return intent;
    }

    public static void clearCustomNotification(Context appContext) {
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
