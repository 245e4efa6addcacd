package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import cn.jpush.android.api.JPushInterface;
import com.selrilin.moyou.logic.VoiceMessagePlayer;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestHost;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** J2-J5: conversations, one-to-one and group chat, failed sends, the message menu and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Static, because JUnit builds a new instance for each test, so every registration in the run
     * gets a fresh phone. The first call gives 13720000001; the width holds up to 9999 calls.
     */
    private static int phones = 0;
    private Application app;
    private String a;
    private String b;
    private ActivityController<HomeActivity> homeController;

    @Before
    public void register() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        a = TestServer.register(phone(), "secret123", "阿明");
        b = TestServer.register(phone(), "secret123", "小兰");
    }

    @After
    public void defaultLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private static String phone() {
        return "1372000" + String.format("%04d", ++phones);
    }

    /** The one before signed out; the user as sign-in leaves the app, on the home screen, which signs in to chat. */
    private HomeActivity signIn(String id, String nick, String tab) {
        // Drops the previous user's chat session before the next user is stored.
        MotoApplication.getInstance().logout(null);
        PreferencesUtil.putString(app, "user_id", id);
        PreferencesUtil.putString(app, "user_nickname", nick);
        homeController = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", tab)).setup();
        // The chat id becomes "moyou" + user id only once the chat sign-in has finished.
        waitFor(() -> ("moyou" + id).equals(MotoApplication.getInstance().getHXId()));
        return homeController.get();
    }

    /** The chat a profile opens. */
    private ChatActivity chatWith(String id, String nick) {
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "moyou" + id).putExtra("nickName", nick)).setup().get();
    }

    private static View row(ChatActivity chat, int position) {
        ListView list = chat.getListView();
        // getChildAt counts only the rows on screen, so the adapter position is offset by the
        // first visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static EMMessage message(ChatActivity chat, int position) {
        return (EMMessage) chat.getListView().getAdapter().getItem(position);
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_edittext)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
    }

    @Test
    public void textWithSmileyReachesThePeerWithDeliveredAndReadMarks() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.90,116.40");
        signIn(a, "阿明", "");
        ChatActivity chat = chatWith(b, "小兰");
        waitFor(() -> chat.latitude == 39.90);
        // An empty send must add nothing; the wait below expects exactly one message.
        type(chat, "");
        EditText edit = chat.findViewById(R.id.chat_input_edittext);
        edit.setText("你好");
        // The cursor goes to the end so the smiley lands after 你好.
        edit.setSelection(2);
        chat.findViewById(R.id.chat_emotion_img_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_emotion).getVisibility());
        GridView smileys = chat.findViewById(R.id.gridview);
        smileys.performItemClick(null, 1, 1);
        // The text is back to 你好 after these two clicks, so item 20 removes what item 1 inserted.
        smileys.performItemClick(null, 20, 20);
        assertEquals("你好", edit.getText().toString());
        smileys.performItemClick(null, 1, 1);
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Waits for SUCCESS because the delivered mark is checked only on a sent message.
        waitFor(() -> chat.getListView().getCount() == 1 && message(chat, 0).status == EMMessage.Status.SUCCESS);
        TextView content = row(chat, 0).findViewById(R.id.chat_content);
        assertEquals("你好[s1]", content.getText().toString());
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_edittext)).getText().toString());
        TextView delivered = row(chat, 0).findViewById(R.id.chat_delivered);
        waitFor(() -> delivered.getVisibility() == View.VISIBLE);
        assertEquals("发送中", delivered.getText().toString());

        // The peer is 0.01 degree of latitude away, about 1.1 km, which the timestamp shows as
        // 1公里.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.91,116.40");
        HomeActivity home = signIn(b, "小兰", "message_tab");
        ListView conversations = home.findViewById(R.id.message_fragment_listview);
        // Both counts are needed: the adapter may hold the conversation before the row is laid
        // out.
        waitFor(() -> conversations.getCount() == 1 && conversations.getChildCount() == 1);
        View item = conversations.getChildAt(0);
        assertEquals("阿明", ((TextView) item.findViewById(R.id.message_fragment_list_item_name)).getText().toString());
        assertEquals("你好[s1]", ((TextView) item.findViewById(R.id.message_fragment_list_item_lastmsg)).getText().toString());
        assertEquals("1", ((TextView) item.findViewById(R.id.message_list_item_unread_count)).getText().toString());
        conversations.performItemClick(item, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("moyou" + a, opened.getStringExtra("userId"));
        assertEquals("阿明", opened.getStringExtra("nickName"));
        ChatActivity peer = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        waitFor(() -> peer.getListView().getChildCount() == 1);
        assertEquals("你好[s1]", ((TextView) row(peer, 0).findViewById(R.id.chat_content)).getText().toString());
        assertTrue(((TextView) row(peer, 0).findViewById(R.id.timestamp)).getText().toString().matches("1公里 \\| \\d\\d:\\d\\d"));

        signIn(a, "阿明", "");
        ChatActivity again = chatWith(b, "小兰");
        waitFor(() -> again.getListView().getChildCount() == 1
                && row(again, 0).findViewById(R.id.chat_ack).getVisibility() == View.VISIBLE);
        // a signs in again after b has read, so the delivered flag and the ack mark must both be
        // set.
        assertTrue(message(again, 0).isDelivered);
    }

    @Test
    public void pictureAndVoiceReachThePeerWhereThePictureOpensAndTheVoicePlays() throws Exception {
        TestHost.mediaScanner();
        signIn(a, "阿明", "");
        ChatActivity chat = chatWith(b, "小兰");
        chat.findViewById(R.id.chat_add_btn).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_image).getVisibility());
        chat.findViewById(R.id.chat_image_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 8×8 PNG is written to the file the camera intent asked for. The result then carries
        // no data, as camera apps return when EXTRA_OUTPUT is given.
        Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png.toByteArray());
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> chat.getListView().getCount() == 1 && message(chat, 0).status == EMMessage.Status.SUCCESS);

        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.edittext_layout).getVisibility());
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_recording).getVisibility());
        // Holding the button for 3 seconds of looper time gives the voice length of 3 checked
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.chat_recording).getVisibility());
        waitFor(() -> chat.getListView().getCount() == 2 && message(chat, 1).status == EMMessage.Status.SUCCESS);
        assertEquals(3, ((VoiceMessageBody) message(chat, 1).getBody()).getLength());

        signIn(b, "小兰", "");
        ChatActivity peer = chatWith(a, "阿明");
        waitFor(() -> peer.getListView().getChildCount() == 2
                && row(peer, 0).findViewById(R.id.chat_img).hasOnClickListeners());
        row(peer, 0).findViewById(R.id.chat_img).performClick();
        Intent image = shadowOf(peer).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        ArrayList<String> images = image.getStringArrayListExtra("images");
        assertTrue(images.get(0).startsWith("file://"));
        assertTrue(java.util.Arrays.equals(png.toByteArray(), Files.readAllBytes(new File(images.get(0).substring(7)).toPath())));
        ImageActivity full = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
        assertEquals("1/1", ((TextView) full.findViewById(R.id.image_index)).getText().toString());

        View voice = row(peer, 1).findViewById(R.id.chat_voice_rl);
        assertEquals("3\"", ((TextView) row(peer, 1).findViewById(R.id.chat_voice_length)).getText().toString());
        String path = ((VoiceMessageBody) message(peer, 1).getBody()).getLocalUrl();
        // ShadowMediaPlayer needs media info for the path before it will play: 1000 ms long,
        // prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice.performClick();
        assertTrue(VoiceMessagePlayer.isPlaying);
        assertEquals(message(peer, 1).getMsgId(), peer.playMsgId);
        // A second click on the playing voice stops it.
        voice.performClick();
        assertFalse(VoiceMessagePlayer.isPlaying);
        voice.performClick();
        // Two seconds outlast the 1000 ms clip, so playback ends by itself and clears playMsgId.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(VoiceMessagePlayer.isPlaying);
        assertEquals(null, peer.playMsgId);
    }

    @Test
    public void longPressCopiesAndDeletesAMessage() {
        signIn(a, "阿明", "");
        ChatActivity chat = chatWith(b, "小兰");
        type(chat, "路上小心");
        type(chat, "明天见");
        waitFor(() -> chat.getListView().getChildCount() == 2 && message(chat, 1).status == EMMessage.Status.SUCCESS);

        row(chat, 0).findViewById(R.id.chat_content).performLongClick();
        ShadowActivity.IntentForResult copy = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(3, copy.requestCode);
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, copy.intent).setup().get();
        // A text message hides the voice option in the menu.
        assertEquals(View.GONE, menu.findViewById(R.id.context_voice).getVisibility());
        menu.findViewById(R.id.context_copy).performClick();
        assertTrue(menu.isFinishing());
        // The menu's result is handed back by hand, because the two activities are not linked
        // here.
        shadowOf(chat).receiveResult(copy.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("路上小心", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(chat, 1).findViewById(R.id.chat_content).performLongClick();
        ShadowActivity.IntentForResult delete = shadowOf(chat).getNextStartedActivityForResult();
        ContextMenu deleteMenu = Robolectric.buildActivity(ContextMenu.class, delete.intent).setup().get();
        deleteMenu.findViewById(R.id.context_delete).performClick();
        shadowOf(chat).receiveResult(delete.intent, shadowOf(deleteMenu).getResultCode(), shadowOf(deleteMenu).getResultIntent());
        waitFor(() -> chat.getListView().getCount() == 1);
        assertEquals("路上小心", ((TextView) row(chat, 0).findViewById(R.id.chat_content)).getText().toString());
        // The deletion must reach the stored conversation, not just the list.
        assertEquals(1, EMChatManager.getInstance().getConversation("moyou" + b).getMsgCount());
    }

    private static Intent groupChat(String groupid, String name) {
        // chatType 2 marks a group chat; the home list opens group conversations with the same
        // value.
        return new Intent().putExtra("chatType", 2).putExtra("groupId", groupid).putExtra("groupName", name);
    }

    @Test
    public void groupMessageReachesEveryMember() throws Exception {
        String c = TestServer.register(phone(), "secret123", "大刘");
        // Server calls take the group's "id", while the chat screen takes its "groupid".
        JSONObject group = TestServer.call("addEngineGroup", "id", a, "name", "周末骑行群");
        TestServer.call("joinEngineGroup", "id", group.getString("id"), "uid", b);
        TestServer.call("joinEngineGroup", "id", group.getString("id"), "uid", c);
        signIn(b, "小兰", "");
        ActivityController<ChatActivity> sender = Robolectric.buildActivity(ChatActivity.class,
                groupChat(group.getString("groupid"), "周末骑行群")).setup();
        ChatActivity chat = sender.get();
        type(chat, "八点集合");
        waitFor(() -> chat.getListView().getCount() == 1 && message(chat, 0).status == EMMessage.Status.SUCCESS);
        // Closed before switching user, so no chat screen of b is left open.
        sender.pause().stop().destroy();

        for (String[] member : new String[][] {{a, "阿明"}, {c, "大刘"}}) {
            HomeActivity home = signIn(member[0], member[1], "message_tab");
            ListView conversations = home.findViewById(R.id.message_fragment_listview);
            waitFor(() -> conversations.getChildCount() == 1);
            View item = conversations.getChildAt(0);
            assertEquals("周末骑行群", ((TextView) item.findViewById(R.id.message_fragment_list_item_name)).getText().toString());
            assertEquals("小兰:八点集合", ((TextView) item.findViewById(R.id.message_fragment_list_item_lastmsg)).getText().toString());
            conversations.performItemClick(item, 0, 0);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(2, opened.getIntExtra("chatType", 0));
            ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, opened).setup();
            ChatActivity groupChat = controller.get();
            waitFor(() -> groupChat.getListView().getChildCount() == 1);
            assertEquals("小兰", ((TextView) row(groupChat, 0).findViewById(R.id.chat_text_nickname)).getText().toString());
            assertEquals("八点集合", ((TextView) row(groupChat, 0).findViewById(R.id.chat_content)).getText().toString());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void failedSendIsMarkedAndResends() throws Exception {
        JSONObject group = TestServer.call("addEngineGroup", "id", a, "name", "夜骑群");
        // With joinrequest set to 1, b's join waits for approval, so b's first send fails.
        TestServer.call("editEngineGroup", "id", group.getString("id"), "attribute", "joinrequest", "value", "1");
        TestServer.call("joinEngineGroup", "id", group.getString("id"), "uid", b, "contents", "我也夜骑");
        signIn(b, "小兰", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                groupChat(group.getString("groupid"), "夜骑群")).setup().get();
        type(chat, "还有人吗");
        waitFor(() -> chat.getListView().getChildCount() == 1 && message(chat, 0).status == EMMessage.Status.FAIL);
        View mark = row(chat, 0).findViewById(R.id.chat_status);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // Type 1 approves b, after which tapping the mark resends.
        TestServer.call("approveEGNumber", "id", group.getString("id"), "uid", b, "type", "1");
        mark.performClick();
        waitFor(() -> message(chat, 0).status == EMMessage.Status.SUCCESS
                && row(chat, 0).findViewById(R.id.chat_status).getVisibility() == View.GONE);
        signIn(a, "阿明", "");
        ChatActivity owner = Robolectric.buildActivity(ChatActivity.class,
                groupChat(group.getString("groupid"), "夜骑群")).setup().get();
        waitFor(() -> owner.getListView().getChildCount() == 1);
        assertEquals("还有人吗", ((TextView) row(owner, 0).findViewById(R.id.chat_content)).getText().toString());
    }

    @Test
    public void removedMemberLeavesTheGroupChatWithTheAppsMessage() throws Exception {
        JSONObject group = TestServer.call("addEngineGroup", "id", a, "name", "山路群");
        TestServer.call("joinEngineGroup", "id", group.getString("id"), "uid", b);
        signIn(b, "小兰", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                groupChat(group.getString("groupid"), "山路群")).setup().get();
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class,
                groupChat("g0", "别的群")).setup().get();
        // Type 2 removes b from the group.
        TestServer.call("approveEGNumber", "id", group.getString("id"), "uid", b, "type", "2");
        waitFor(chat::isFinishing);
        assertEquals("你被群创建者从此群中移除", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
    }

    /** The sender's phone sends a message to a through the chat server. */
    private void sendFrom(String sender, String nick, String id, String text) throws Exception {
        // The sender's chat account signs in on the server to get the session the send needs.
        String session = TestServer.call("chatLogin", "username", "moyou" + sender, "password", "moyou" + sender).getString("session");
        // msg_attribute carries the nickname and user id the receiving app displays.
        JSONObject message = new JSONObject().put("id", id).put("to", "moyou" + a).put("chatType", "Chat")
                .put("type", "TXT").put("time", System.currentTimeMillis()).put("text", text)
                .put("attributes", new JSONObject().put("msg_attribute",
                        new JSONObject().put("nickName", nick).put("userId", sender)));
        TestServer.call("chatSend", "username", "moyou" + sender, "session", session, "message", message.toString());
    }

    private void sendFromB(String id, String text) throws Exception {
        sendFrom(b, "小兰", id, text);
    }

    @Test
    public void messagesWaitingAtTheFormSignInReachTheMessageTab() throws Exception {
        String phone = phone();
        // a is replaced by a fresh user, so the messages wait on the server until the form
        // sign-in.
        a = TestServer.register(phone, "secret123", "阿强");
        // Message ids carry the phone counter so they differ across tests in the same run.
        sendFromB("w1" + phones, "在吗");
        sendFromB("w2" + phones, "一起骑吗");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("secret123");
        login.findViewById(R.id.login_commit).performClick();
        waitFor(() -> AccountTest.opened(login, HomeActivity.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Both messages must be counted as unread before the message tab is opened.
        waitFor(() -> EMChatManager.getInstance().getUnreadMsgsCount() == 2);
        home.findViewById(R.id.home_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView conversations = home.findViewById(R.id.message_fragment_listview);
        waitFor(() -> conversations.getChildCount() == 1);
        assertEquals("2", ((TextView) conversations.getChildAt(0).findViewById(R.id.message_list_item_unread_count)).getText().toString());
        waitFor(() -> "2".equals(((TextView) home.findViewById(R.id.home_unread)).getText().toString()));
    }

    @Test
    public void chatSignsInAgainAfterTheConnectionIsLost() throws Exception {
        signIn(a, "阿明", "");
        // Restarting drops the client's connection, so the message below arrives only if the
        // client signs in again.
        TestServer.get().restartChat();
        sendFromB("lost" + phones, "还在吗");
        waitFor(() -> EMChatManager.getInstance().getConversation("moyou" + b).getMsgCount() == 1);
        assertEquals("moyou" + a, MotoApplication.getInstance().getHXId());
    }

    @Test
    public void conversationArrivesOnTheMessageTabAndSwipeDeleteRemovesIt() throws Exception {
        String c = TestServer.register(phone(), "secret123", "大刘");
        HomeActivity home = signIn(a, "阿明", "message_tab");
        ListView conversations = home.findViewById(R.id.message_fragment_listview);
        sendFromB("s1" + phones, "出发了");
        waitFor(() -> conversations.getChildCount() == 1);
        assertEquals("小兰", ((TextView) conversations.getChildAt(0).findViewById(R.id.message_fragment_list_item_name)).getText().toString());
        sendFrom(c, "大刘", "s2" + phones, "我也去");
        waitFor(() -> conversations.getChildCount() == 2);
        View item = conversations.getChildAt(0);
        // The newest conversation is listed first.
        assertEquals("大刘", ((TextView) item.findViewById(R.id.message_fragment_list_item_name)).getText().toString());
        assertEquals("我也去", ((TextView) item.findViewById(R.id.message_fragment_list_item_lastmsg)).getText().toString());
        assertEquals("1", ((TextView) item.findViewById(R.id.message_list_item_unread_count)).getText().toString());
        assertEquals("小兰", ((TextView) conversations.getChildAt(1).findViewById(R.id.message_fragment_list_item_name)).getText().toString());
        // The delete button is the first child of the row's first child.
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(() -> conversations.getCount() == 1);
        // Only b's conversation may remain in the chat store.
        assertEquals("[moyou" + b + "]", EMChatManager.getInstance().getAllConversations().keySet().toString());
    }

    @Test
    public void messageOutsideTheOpenChatIsNotifiedAndTheTapOpensItsChat() throws Exception {
        String c = TestServer.register(phone(), "secret123", "大刘");
        signIn(a, "阿明", "");
        // A chat with c stays open, so b's message must become a notification rather than land in
        // this chat.
        ActivityController<ChatActivity> other = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "moyou" + c).putExtra("nickName", "大刘")).setup();
        sendFromB("n1" + phones, "在吗");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("小兰:在吗", notification.tickerText.toString());
        assertEquals("1个联系人发来1条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, other.get().getListView().getCount());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("moyou" + b, tap.getStringExtra("userId"));
        other.pause().stop().destroy();
        // Cleared so that the count of 0 below shows the open chat with b raised no notification.
        notifications.cancelAll();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
        // The message that arrived before the tap already shows in the chat.
        assertEquals(1, chat.getListView().getCount());
        sendFromB("n2" + phones, "到了吗");
        waitFor(() -> chat.getListView().getCount() == 2);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        String d = TestServer.register(phone(), "secret123", "老周");
        sendFrom(c, "大刘", "n3" + phones, "走吗");
        sendFrom(d, "老周", "n4" + phones, "等我");
        // Waits for 老周's message: one notification then sums up both senders.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1
                && "老周:等我".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText)));
        Notification two = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("2个联系人发来2条消息", two.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent home = shadowOf(two.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // With more than one sender, the tap opens home with from set instead of a chat.
        assertTrue(home.getBooleanExtra("from", false));
    }

    @Test
    public void inTheBackgroundAMessageIsNotifiedUnlessChatNotificationsAreSwitchedOff() throws Exception {
        signIn(a, "阿明", "");
        // Pausing home puts the app in the background.
        homeController.pause();
        sendFromB("b1" + phones, "有空吗");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("小兰:有空吗", shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
        notifications.cancelAll();
        try {
            ActivityController<PushSettingActivity> settings = Robolectric.buildActivity(PushSettingActivity.class).setup();
            settings.get().findViewById(R.id.push_chat_ll).performClick();
            settings.pause();
            sendFromB("b2" + phones, "人呢");
            // Waits for the message to arrive, so that no notification shows the switch took
            // effect.
            waitFor(() -> EMChatManager.getInstance().getConversation("moyou" + b).getMsgCount() == 2);
            assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        } finally {
            // The setting lives on the EMChatManager instance, which outlives this test, so it is
            // switched back on.
            EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(true);
        }
    }

    /** J20: the host's push broadcast, as the push service sends it. */
    private void push(String action, String json) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, json));
        // Idling runs the receiver before the test reads the started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesReachTheirScreens() throws Exception {
        PreferencesUtil.putString(app, "user_id", a);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"id\":\"" + b + "\",\"nickName\":\"小兰\"}");
        // With a user id stored and no screen built, only the chat starts.
        Intent only = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), only.getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        signIn(a, "阿明", "");
        // Clears what signIn started, so only the push's starts are read.
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"id\":\"" + b + "\",\"nickName\":\"小兰\"}");
        // The newest start comes first: the chat, over home on its message tab.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("moyou" + b, chat.getStringExtra("userId"));
        assertEquals("小兰", chat.getStringExtra("nickName"));
        assertEquals("message_tab", shadowOf(app).getNextStartedActivity().getStringExtra("tab"));

        // Type 7 starts three screens, read newest first: ride detail, forum, home.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":7,\"specialtype\":2,\"id\":\"5\",\"barid\":\"14\"}");
        Intent ride = shadowOf(app).getNextStartedActivity();
        assertEquals(RideDetailActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals("5", ride.getBundleExtra("data").getString("id"));
        Intent forum = shadowOf(app).getNextStartedActivity();
        assertEquals(RideForumActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("14", forum.getStringExtra("id"));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":8,\"id\":\"" + b + "\"}");
        // A type 8 push for another user's id leaves user_vip at 0; one for the signed-in id sets
        // it to 1.
        assertEquals(0, PreferencesUtil.getInt(app, "user_vip"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":8,\"id\":\"" + a + "\"}");
        assertEquals(1, PreferencesUtil.getInt(app, "user_vip"));

        // With no user id stored, the push opens only home.
        PreferencesUtil.putString(app, "user_id", "");
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"id\":\"" + b + "\"}");
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
