package com.selrilin.moyou.logic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.ui.DriverDetailActivity;
import com.selrilin.moyou.ui.DriverForumActivity;
import com.selrilin.moyou.ui.GroupDetailActivity;
import com.selrilin.moyou.ui.HomeActivity;
import com.selrilin.moyou.ui.InviteActivity;
import com.selrilin.moyou.ui.InviteGroupActivity;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.RideDetailActivity;
import com.selrilin.moyou.ui.RideForumActivity;
import com.selrilin.moyou.ui.ThemeForumActivity;
import com.selrilin.moyou.ui.TopicDetailActivity;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the push library's notification-received and notification-opened actions are
        // handled. Every other action is ignored. Both handlers read the JSON payload from the
        // library's extra field.
        Bundle extras = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            String data = extras.getString(JPushInterface.EXTRA_EXTRA);
            processReceive(context, data);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            String data = extras.getString(JPushInterface.EXTRA_EXTRA);
            processOpen(context, data);
        }
    }

    private void processReceive(Context context, String data) {
        String userId = PreferencesUtil.getString(context, "user_id");
        // An empty stored user id marks a user who is not signed in. Types 1 to 6 act only for
        // signed-in users.
        boolean notFormal = userId.equals("");

        try {
            JSONObject json = new JSONObject(data);
            // optInt returns 0 when "type" is missing or not numeric. No branch here matches 0, so
            // such a push is dropped.
            int type = json.optInt("type");
            String title = json.optString("title");
            String content = json.optString("content");
            String id = json.optString("id");
            String headImg = json.optString("headImg");
            String nickName = json.optString("nickName");

            // 添加好友
            if (type == 1 && !notFormal) {
                /* 好友添加请求 */
                Intent intent = new Intent("home_contacts_add");
                context.sendBroadcast(intent);
            } else if (type == 8) {
                // VIP status changes only when the push names the stored user. A push for another
                // id is ignored, and type 8 grants while type 9 revokes.
                if (id != null
                        && id.equals(PreferencesUtil.getString(context, "user_id"))) {
                    PreferencesUtil.putInt(context, "user_vip", 1);
                }
            } else if (type == 9) {
                if (id != null
                        && id.equals(PreferencesUtil.getString(context, "user_id"))) {
                    PreferencesUtil.putInt(context, "user_vip", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processOpen(Context context, String data) {
        String userId = PreferencesUtil.getString(context, "user_id");
        // When the user is not signed in, types 1 to 6 fail their conditions and fall through to
        // the final branch, which opens HomeActivity.
        boolean notFormal = userId.equals("");

        try {
            JSONObject json = new JSONObject(data);
            int type = json.optInt("type");
            String title = json.optString("title");
            String content = json.optString("content");
            String id = json.optString("id");
            String headImg = json.optString("headImg");
            String nickName = json.optString("nickName");

            // 添加好友
            if (type == 1 && !notFormal) {
                /* 好友添加请求 */
                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", true);
                    intent.putExtra("tab", "contacts_tab");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                Intent intent = new Intent(context,
                        InviteActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 2 && !notFormal) {

                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", true);
                    intent.putExtra("tab", "message_tab");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                Intent intent = new Intent(context,
                        ChatActivity.class);
                // The chat user id is passed through ChatAccountUtil.fromUserId. Group ids in types 3, 4 and 6
                // are passed as received.
                intent.putExtra("userId", ChatAccountUtil.fromUserId(id));
                intent.putExtra("nickName", nickName);
                intent.putExtra("toHeadImg", headImg);
                intent.putExtra("vip", json.optInt("isvip"));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 3 && !notFormal) {

                /* 群通知 */
                Intent intent = new Intent();
                intent.setClass(context,
                        GroupDetailActivity.class);
                intent.putExtra("groupId", id);
                intent.putExtra("belong", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (type == 4 && !notFormal) {
                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", true);
                    intent.putExtra("tab", "message_tab");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                /* 群消息 */
                Intent intent = new Intent(context,
                        ChatActivity.class);
                intent.putExtra("groupId", id);
                intent.putExtra("groupImg", headImg);
                intent.putExtra("groupName", nickName);
                // chatType 2 tells ChatActivity this is a group chat. Type 2 sets no chatType and
                // passes userId instead.
                intent.putExtra("chatType", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (type == 5 && !notFormal) {
                // nothing to open for this type
            } else if (type == 6 && !notFormal) {
                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", true);
                    intent.putExtra("tab", "contacts_tab");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                /* 加群请求 */
                Intent intent = new Intent(context,
                        InviteGroupActivity.class);
                intent.putExtra("groupId", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type == 7) {
                // specialtype 1 maps to the driver screens and 2 to the ride screens. Any other
                // value, including 0 when the field is missing, maps to the theme forum and topic
                // detail.
                int specialType = json.optInt("specialtype");
                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    if (specialType == 1) {
                        Intent forumIntent = new Intent(context,
                                DriverForumActivity.class);
                        // The forum screen takes the bar id, while the detail screen below takes
                        // the post id.
                        forumIntent.putExtra("id", json.optString("barid"));
                        forumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(forumIntent);
                    } else if (specialType == 2) {
                        Intent forumIntent = new Intent(context,
                                RideForumActivity.class);
                        forumIntent.putExtra("id", json.optString("barid"));
                        forumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(forumIntent);
                    } else {
                        Intent forumIntent = new Intent(context,
                                ThemeForumActivity.class);
                        forumIntent.putExtra("id", json.optString("barid"));
                        forumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(forumIntent);
                    }
                }

                if (specialType == 1) {
                    /* 推荐贴跳转 */
                    Intent intent = new Intent(context,
                            DriverDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Detail screens expect the id inside a Bundle stored under "data", not as a
                    // direct extra.
                    bundle.putString("id", id);
                    intent.putExtra("data", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (specialType == 2) {
                    /* 推荐贴跳转 */
                    Intent intent = new Intent(context,
                            RideDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    intent.putExtra("data", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    /* 推荐贴跳转 */
                    Intent intent = new Intent(context,
                            TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    intent.putExtra("data", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (type == 8) {
                // Unlike processReceive, opening a type 8 or 9 push sets VIP status without
                // comparing the id to the stored user.
                Intent intent = new Intent(context,
                        HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PreferencesUtil.putInt(context, "user_vip", 1);
                context.startActivity(intent);
            } else if (type == 9) {
                Intent intent = new Intent(context,
                        HomeActivity.class);
                PreferencesUtil.putInt(context, "user_vip", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else if (type == 10) {
                // specialtype is read here but not used. Type 10 always opens the driver forum and
                // driver detail.
                int specialType = json.optInt("specialtype");
                if (MotoApplication.getUserInfo() != null
                        && MotoApplication.getUserInfo().isLogin()) {
                    Intent intent = new Intent(context,
                            HomeActivity.class);
                    intent.putExtra("from", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    Intent forumIntent = new Intent(context,
                            DriverForumActivity.class);
                    forumIntent.putExtra("id", json.optString("barid"));
                    forumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(forumIntent);
                }
                Intent intent = new Intent(context,
                        DriverDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtra("data", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else {
                // Unknown types, and gated types for users who are not signed in, open
                // HomeActivity. RESET_TASK_IF_NEEDED brings an existing task back to its root.
                Intent intent = new Intent(context,
                        HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
