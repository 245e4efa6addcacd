package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.pullDown;
import static com.selrilin.moyou.ui.AccountTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestHost;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.selrilin.moyou.ui.widget.LoadingView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J5-J9, J11-J13: the ride-sharing and ride forums, their details, publishing, grabbing, a user's lists. */
@RunWith(RobolectricTestRunner.class)
public class RideForumTest {

    /** The seeded forums: ride-sharing (specialtype 1) and rides (specialtype 2). */
    private static final String DRIVER_BAR = "13";
    private static final String RIDE_BAR = "14";
    /**
     * Shared by the class. One suffix serves both users of a test, and the nicknames carry it so
     * rows can be matched to this test's author.
     */
    private static int phones = 0;
    /**
     * Numbers the built ride topics: "r1", "r2" and so on.
     */
    private static int runs = 0;
    private String girl;
    private String boy;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        phones++;
        girl = TestServer.register("1377000" + String.format("%04d", phones), "secret123", "女骑士" + phones);
        boy = TestServer.register("1377100" + String.format("%04d", phones), "secret123", "男骑士" + phones);
        // Only the server records her as a woman. The app learns it when her profile loads.
        TestServer.call("editUserinfo", "id", girl, "attribute", "sex", "value", "女");
        // Tests start signed in as the man. Calling signIn(girl) switches user.
        signIn(boy);
        // The two forums start with only the seed's ride topics (ids s1, s2) for each test.
        TestServer.get().store().topics().removeIf(t -> t.has("kind") && !t.get("id").getAsString().startsWith("s"));
        TestHost.namedNetworks();
        TestHost.mediaScanner();
    }

    private static void signIn(String id) {
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", id);
    }

    private static String tomorrow() {
        // Server times are whole seconds since the epoch, and 86400 s is one day ahead.
        return String.valueOf(System.currentTimeMillis() / 1000 + 86400);
    }

    /** A ride-sharing post made on another device. */
    private static String ride(String user, String contents, String date) throws Exception {
        // Every post goes to the ride-sharing forum with the same city, meeting point and bike,
        // which the detail test checks.
        return TestServer.call("addRide", "userid", user, "barid", DRIVER_BAR, "date", date, "city", "北京市",
                "addr", "奥森南门", "carType", "春风 650", "contents", contents).getJSONObject("topic").getString("id");
    }

    /** A ride topic as a recorded ride publishes it. */
    private static String rideTopic(String user, String title) {
        JsonObject t = new JsonObject();
        // The "r" prefix lets the cleanup in signIn remove these topics before the next test. Only
        // ids starting with "s" survive it.
        String id = "r" + (++runs);
        t.addProperty("id", id);
        t.addProperty("kind", "run");
        t.addProperty("uid", user);
        t.addProperty("barid", RIDE_BAR);
        t.addProperty("title", title);
        t.addProperty("contents", title + "的骑行记录");
        t.add("pics", new JsonArray());
        t.addProperty("linemap", TestServer.get().baseUrl() + "line.png");
        t.addProperty("lat", 0);
        t.addProperty("lng", 0);
        t.addProperty("pubtime", String.valueOf(System.currentTimeMillis() / 1000));
        t.addProperty("replycount", 0);
        t.addProperty("istop", 0);
        t.addProperty("isessence", 0);
        t.addProperty("lastreply", 0);
        // Written straight into the store, without a server call.
        TestServer.get().store().topics().add(t);
        return id;
    }

    private static JsonObject stored(String id) {
        // Returns null once the topic is gone, which is how deletion is checked.
        for (JsonObject t : TestServer.get().store().topics()) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private static String moderator() {
        return TestServer.get().store().bar(DRIVER_BAR).getModeratorIds().get(0);
    }

    private static <T extends BaseForumActivity> T openForum(Class<T> type, String bar) {
        T forum = Robolectric.buildActivity(type, new Intent().putExtra("id", bar)).setup().get();
        // The pages are built asynchronously. Until the first page has a view, there is no list to
        // read.
        waitFor(() -> forum.fragments != null && forum.fragments.get(0).getView() != null);
        return forum;
    }

    private static ListView list(BaseForumActivity forum, int page) {
        return (ListView) forum.fragments.get(page).getView().findViewById(R.id.scroll);
    }

    private static int rows(ListView list) {
        // Header views sit at the top of the list and are not counted as rows.
        return list.getCount() - list.getHeaderViewsCount();
    }

    private static View row(ListView list, int i) {
        // Builds a fresh view for the row through the adapter, past the headers, so rows off
        // screen can be read and their buttons clicked.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }


    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static File jpeg(File file) throws Exception {
        // Creates the folder first, so any path handed out by the app can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 JPEG at quality 90, so code that decodes the picture gets a valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent detail(Class<?> type, String id) {
        Bundle data = new Bundle();
        // The detail screens read the topic id from a bundle under "data", the way the lists pass
        // it.
        data.putString("id", id);
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", data);
    }

    @Test
    public void aForumThatDidNotLoadTakesAPull() throws Exception {
        DriverForumActivity forum = Robolectric.buildActivity(DriverForumActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        LoadingView loading = forum.findViewById(R.id.root_progressbar);
        // Pulls only after the failed load has finished.
        waitFor(() -> !loading.isLoading());
        pullDown(forum.findViewById(R.id.scroll_refreshlayout));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(forum.isFinishing());
    }

    @Test
    public void driverForumListsAllEliteAndPinnedPagesGrabsAndOpensAPost() throws Exception {
        String pinned = ride(girl, "置顶的兜风", tomorrow());
        String first = ride(girl, "第1次兜风", tomorrow());
        for (int i = 2; i <= 11; i++) ride(girl, "第" + i + "次兜风", tomorrow());
        // Types 2 pins a topic and types 3 marks it elite.
        TestServer.call("editTopics", "id", pinned, "types", "2");
        TestServer.call("editTopics", "id", first, "types", "3");

        DriverForumActivity forum = openForum(DriverForumActivity.class, DRIVER_BAR);
        assertEquals("约骑兜风", ((TextView) forum.findViewById(R.id.common_title_tv)).getText().toString());
        // The ride-sharing forum has no last-reply tab.
        assertEquals(View.GONE, forum.findViewById(R.id.theme_forum_tab_last).getVisibility());
        ListView all = list(forum, 0);
        // A page holds 10 rows, newest first. The pinned post shows in the header, not among the
        // rows.
        waitFor(() -> rows(all) == 10);
        assertEquals("第11次兜风", text(row(all, 0), R.id.my_driver_item_content));
        assertEquals("城市: 北京市", text(row(all, 0), R.id.driver_item_city));
        assertEquals("抢妹人", text(row(all, 0), R.id.driver_item_btn));
        TextView top = forum.fragments.get(0).getView().findViewById(R.id.forum_header_top_title);
        assertTrue(top.getText().toString().endsWith("兜风 - 女骑士" + phones));
        scrollToEnd(all);
        // The second page adds the last of the 11 unpinned posts.
        waitFor(() -> rows(all) == 11);

        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        ListView elite = list(forum, 1);
        waitFor(() -> rows(elite) == 1);
        assertEquals("第1次兜风", text(row(elite, 0), R.id.my_driver_item_content));

        // Grab the newest post from its row.
        row(all, 0).findViewById(R.id.driver_item_btn).performClick();
        waitFor(() -> "抢单成功".equals(toast()));
        // The same row, built again, shows the grab.
        assertEquals("已抢", text(row(all, 0), R.id.driver_item_btn));
        String newest = ((DriveEntity) all.getAdapter().getItem(all.getHeaderViewsCount())).getId();
        assertEquals(boy, stored(newest).get("grabuid").getAsString());

        // Open a post.
        all.performItemClick(row(all, 1), all.getHeaderViewsCount() + 1, 0);
        ShadowActivity.IntentForResult open = shadowOf(forum).getNextStartedActivityForResult();
        // 9 is also the result code the user list takes as a grab when the detail answers.
        assertEquals(9, open.requestCode);
        assertEquals(DriverDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("第10次兜风", stored(open.intent.getBundleExtra("data").getString("id")).get("contents").getAsString());
    }

    @Test
    public void grabIsRefusedForOwnTakenAndPastPosts() throws Exception {
        String past = ride(girl, "昨天的兜风", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
        String open = ride(girl, "明天的兜风", tomorrow());
        // The author cannot grab her own post.
        assertTrue(TestServer.call("gradOrder", "userid", girl, "tid", open).has("error"));
        TestServer.call("gradOrder", "userid", moderator(), "tid", open);

        DriverForumActivity forum = openForum(DriverForumActivity.class, DRIVER_BAR);
        ListView all = list(forum, 0);
        // Newest first: row 0 is the post the moderator took, row 1 is the past one.
        waitFor(() -> rows(all) >= 2);
        // Taken: the row says so and sends nothing; past: the button is greyed and sends nothing.
        assertEquals("已抢", text(row(all, 0), R.id.driver_item_btn));
        row(all, 0).findViewById(R.id.driver_item_btn).performClick();
        row(all, 1).findViewById(R.id.driver_item_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither click reaches the server, so no toast appears.
        assertNull(toast());
        assertFalse(stored(past).has("grabuid"));
        assertEquals(moderator(), stored(open).get("grabuid").getAsString());
        assertEquals("兜风已过期", TestServer.call("gradOrder", "userid", boy, "tid", past)
                .getJSONObject("error").getString("message"));
    }

    @Test
    public void driverDetailShowsPostGrabberChatsRepliesWithPictureReportsAndShares() throws Exception {
        String id = ride(girl, "周末去十三陵", tomorrow());
        TestServer.call("gradOrder", "userid", boy, "tid", id);
        TestServer.call("addReply", "userid", boy, "tid", id, "contents", "我来了");
        signIn(girl);
        DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class,
                detail(DriverDetailActivity.class, id)).setup().get();
        waitFor(() -> detail.replies.size() == 1);
        View head = detail.headerView;
        assertEquals("约骑兜风", ((TextView) detail.findViewById(R.id.common_title_tv)).getText().toString());
        assertEquals("周末去十三陵", text(head, R.id.my_driver_item_content));
        assertEquals("地点: 奥森南门", text(head, R.id.driver_item_address));
        assertEquals("车型: 春风 650", text(head, R.id.driver_item_type));
        assertEquals("已抢", text(head, R.id.driver_item_btn));
        // The author sees the block for the one who grabbed her post.
        assertEquals(View.VISIBLE, head.findViewById(R.id.driver_detail_head_rod_rl).getVisibility());

        // The author chats with the one who grabbed the post.
        head.findViewById(R.id.driver_detail_head_rod_chat).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the grabber's chat account, derived from his user id.
        assertEquals(ChatAccountUtil.fromUserId(boy), chat.getStringExtra("userId"));
        assertEquals("男骑士" + phones, chat.getStringExtra("nickName"));

        // Reply to the reply, with a camera picture.
        View reply = detail.replyList.getAdapter().getView(1, null, detail.replyList);
        reply.findViewById(R.id.topic_item_reply).performClick();
        detail.findViewById(R.id.chat_add_btn).performClick();
        detail.findViewById(R.id.chat_image_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture must exist at the path the app gave the camera before the result comes back.
        jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // No data intent: the app reads the picture from the path it handed out.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        detail.inputEdit.setText("路上小心");
        detail.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> detail.replies.size() == 2);
        assertEquals("回复成功", toast());
        JSONObject sent = TestServer.call("getReplys", "id", id).getJSONArray("list").getJSONObject(1);
        assertEquals("路上小心", sent.getString("contents"));
        // A reply carries the reply it answers as its source.
        assertEquals("我来了", sent.getJSONObject("source").getString("contents"));
        assertEquals(1, sent.getJSONArray("pics").length());
        assertEquals(View.VISIBLE, detail.replyList.getAdapter().getView(2, null, detail.replyList)
                .findViewById(R.id.topic_item_image).getVisibility());

        // Report a reply, then share the post.
        detail.replyList.getOnItemLongClickListener().onItemLongClick(detail.replyList, reply, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.report_reason_1).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        JsonObject report = TestServer.get().store().reports().get(TestServer.get().store().reports().size() - 1);
        // A report on a reply is stored with types 2, and one on a post with types 1. The contents
        // are the number of the reason picked.
        assertEquals("2", report.get("types").getAsString());
        assertEquals("1", report.get("contents").getAsString());
        detail.findViewById(R.id.common_title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void moderatorSticksMarksEliteAndDeletesAPost() throws Exception {
        String id = ride(girl, "要被管理的兜风", tomorrow());
        signIn(moderator());
        DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class,
                detail(DriverDetailActivity.class, id)).setup().get();
        View stick = detail.headerView.findViewById(R.id.driver_detail_head_stick);
        // The moderator's buttons appear only after the post has loaded.
        waitFor(() -> stick.getVisibility() == View.VISIBLE);
        stick.performClick();
        waitFor(() -> "置顶成功".equals(toast()));
        assertEquals("取消置顶", text(detail.headerView, R.id.driver_detail_head_stick_tip));
        detail.headerView.findViewById(R.id.driver_detail_head_highlight).performClick();
        waitFor(() -> "加精成功".equals(toast()));
        assertEquals(1, stored(id).get("istop").getAsInt());
        assertEquals(1, stored(id).get("isessence").getAsInt());

        detail.headerView.findViewById(R.id.driver_detail_head_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.isFinishing());
        // A delete ends the detail with result 7, which the user topics list treats as removal.
        // "top" is set here for a post that was pinned first.
        assertEquals(7, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("top", false));
        assertNull(stored(id));
    }

    @Test
    public void publishRideIsForWomenNeedsItsFieldsAndAppearsInTheForum() throws Exception {
        // A man is refused.
        DriverForumActivity forum = openForum(DriverForumActivity.class, DRIVER_BAR);
        forum.findViewById(R.id.forum_publish).performClick();
        assertEquals("女神才能发帖哦~", toast());
        // Refused before any screen opens.
        assertNull(shadowOf(forum).getNextStartedActivity());

        // Her own profile tells the app she is a woman.
        signIn(girl);
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("tab", "my_tab")).setup();
        // Opening her profile tab stores her sex as 1 in preferences, and publishing checks that
        // value.
        waitFor(() -> PreferencesUtil.getInt(RuntimeEnvironment.getApplication(), "user_sex") == 1);
        forum.findViewById(R.id.forum_publish).performClick();
        Intent start = shadowOf(forum).getNextStartedActivity();
        // The publish screen posts to the forum it was opened from.
        assertEquals(DRIVER_BAR, start.getStringExtra("id"));
        PublishDriverActivity publish = Robolectric.buildActivity(PublishDriverActivity.class, start).setup().get();

        publish.findViewById(R.id.publish_driver_save).performClick();
        // Fields are checked in order (date, then city, then meeting point), each with its own
        // toast.
        assertEquals("请选择兜风日期", toast());
        publish.findViewById(R.id.publish_driver_date).performClick();
        // Confirming the picker unchanged is enough to fill the date.
        ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_verify).performClick();
        publish.findViewById(R.id.publish_driver_save).performClick();
        assertEquals("请选择城市", toast());
        publish.findViewById(R.id.publish_driver_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.city_picker_verify).performClick();
        publish.findViewById(R.id.publish_driver_save).performClick();
        assertEquals("请填写集合地点", toast());
        ((EditText) publish.findViewById(R.id.publish_driver_addr)).setText("国贸桥下");
        ((EditText) publish.findViewById(R.id.publish_driver_car)).setText("哈雷 883");
        ((EditText) publish.findViewById(R.id.publish_driver_content)).setText("晚上一起去长安街");

        publish.findViewById(R.id.publish_driver_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ride.jpg")).getAbsolutePath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        // The picker returns the chosen photos under "photos".
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        publish.findViewById(R.id.publish_driver_save).performClick();
        waitFor(() -> publish.isFinishing());
        assertEquals("发布成功", toast());

        // The newest topic is last in the store.
        JsonObject post = TestServer.get().store().topics().get(TestServer.get().store().topics().size() - 1);
        assertEquals(girl, post.get("uid").getAsString());
        assertEquals("国贸桥下", post.get("addr").getAsString());
        assertEquals("哈雷 883", post.get("carType").getAsString());
        assertFalse(post.get("city").getAsString().isEmpty());
        // The date is stored in seconds. Scaled to milliseconds, it must lie in the future.
        assertTrue(Long.parseLong(post.get("date").getAsString()) * 1000 > System.currentTimeMillis());
        assertEquals(1, post.getAsJsonArray("pics").size());

        // Pull to refresh shows it.
        ListView all = list(forum, 0);
        pullDown(forum.findViewById(R.id.scroll_refreshlayout));
        waitFor(() -> rows(all) > 0 && "晚上一起去长安街".equals(text(row(all, 0), R.id.my_driver_item_content)));
    }

    @Test
    public void rideForumListsAllLastReplyAndEliteAndNewRideOpensTheRecorder() throws Exception {
        String pinned = rideTopic(boy, "置顶的骑行");
        TestServer.call("editTopics", "id", pinned, "types", "2");

        RideForumActivity forum = openForum(RideForumActivity.class, RIDE_BAR);
        assertEquals("新的骑行", ((TextView) forum.findViewById(R.id.forum_publish_tv)).getText().toString());
        ListView all = list(forum, 0);
        // Only the two seed topics are rows. The pinned topic shows in the header.
        waitFor(() -> rows(all) == 2);
        assertEquals("环太湖半日", text(row(all, 0), R.id.ride_forum_item_title));
        assertEquals("置顶的骑行", ((TextView) forum.fragments.get(0).getView()
                .findViewById(R.id.forum_header_top_title)).getText().toString());

        forum.findViewById(R.id.theme_forum_tab_last).performClick();
        ListView last = list(forum, 1);
        // The last-reply list counts the pinned topic among its rows.
        waitFor(() -> rows(last) == 3);
        assertEquals("环青海湖三日", text(row(last, 0), R.id.ride_forum_item_title));
        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        ListView elite = list(forum, 2);
        waitFor(() -> rows(elite) == 1);
        assertEquals("环青海湖三日", text(row(elite, 0), R.id.ride_forum_item_title));

        elite.performItemClick(row(elite, 0), elite.getHeaderViewsCount(), 0);
        ShadowActivity.IntentForResult open = shadowOf(forum).getNextStartedActivityForResult();
        assertEquals(RideDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        // "s1" is the seed's elite ride.
        assertEquals("s1", open.intent.getBundleExtra("data").getString("id"));

        forum.findViewById(R.id.forum_publish).performClick();
        // In the ride forum, publishing starts a new recording instead of opening a form.
        assertEquals("com.selrilin.moyou.ui.RecordActivity",
                shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eliteRidesPulledAfterTheOnlyOneLostEliteAreEmpty() throws Exception {
        RideForumActivity forum = openForum(RideForumActivity.class, RIDE_BAR);
        waitFor(() -> rows(list(forum, 0)) > 0);
        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        ListView elite = list(forum, 2);
        waitFor(() -> elite.getChildCount() > elite.getHeaderViewsCount());
        // The seed is kept across tests, so the change is undone in finally even if the wait
        // fails.
        stored("s1").addProperty("isessence", 0);
        try {
            pullDown(forum.findViewById(R.id.scroll_refreshlayout));
            // An emptied list keeps only its header views as children.
            waitFor(() -> elite.getChildCount() == elite.getHeaderViewsCount());
        } finally {
            stored("s1").addProperty("isessence", 1);
        }
    }

    @Test
    public void rideDetailShowsTheRideItsPicturesAndRepliesAndTakesAReply() throws Exception {
        String id = "s1";
        RideDetailActivity detail = Robolectric.buildActivity(RideDetailActivity.class,
                detail(RideDetailActivity.class, id)).setup().get();
        waitFor(() -> detail.replies.size() == 1);
        View head = detail.headerView;
        assertEquals("骑行交流", ((TextView) detail.findViewById(R.id.common_title_tv)).getText().toString());
        assertEquals("环青海湖三日", text(head, R.id.record_detail_head_title));
        assertEquals("春风 650MT", text(head, R.id.record_detail_head_car));
        assertFalse(text(head, R.id.record_detail_head_distance).isEmpty());
        // The gallery holds the topic's two pictures.
        assertEquals(2, ((GridView) head.findViewById(R.id.record_detail_head_scenery_image)).getAdapter().getCount());
        // No achievements: the block is hidden.
        assertEquals(View.GONE, head.findViewById(R.id.record_detail_head_achieve_rl).getVisibility());

        head.findViewById(R.id.record_detail_head_map_img).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.selrilin.moyou.ui.RecordLineActivity", map.getComponent().getClassName());
        // The map screen gets the topic's stored line unchanged.
        assertEquals(stored(id).get("line").getAsString(), map.getStringExtra("line"));

        head.findViewById(R.id.record_detail_head_reply).performClick();
        detail.inputEdit.setText("下次带上我");
        detail.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> detail.replies.size() == 2);
        assertEquals("下次带上我", TestServer.call("getReplys", "id", id).getJSONArray("list")
                .getJSONObject(1).getString("contents"));
        // The seed's one reply plus the new one.
        assertEquals(2, stored(id).get("replycount").getAsInt());
    }

    @Test
    public void usersRideSharingPostsPageOpenAndReport() throws Exception {
        for (int i = 1; i <= 12; i++) ride(girl, "她的第" + i + "次兜风", tomorrow());
        DriverListActivity posts = Robolectric.buildActivity(DriverListActivity.class,
                new Intent().putExtra("id", girl).putExtra("nickName", "女骑士")).setup().get();
        assertEquals("女骑士的兜风", ((TextView) posts.findViewById(R.id.common_title_tv)).getText().toString());
        // This list has no header. A page is 10 posts, newest first.
        waitFor(() -> posts.listView.getCount() == 10);
        scrollToEnd(posts.listView);
        waitFor(() -> posts.listView.getCount() == 12);
        // Position 11 is the oldest post.
        assertEquals("她的第1次兜风", text(posts.listView.getAdapter().getView(11, null, posts.listView),
                R.id.my_driver_item_content));

        posts.listView.performItemClick(posts.listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(posts).getNextStartedActivityForResult();
        assertEquals(DriverDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("她的第12次兜风", stored(open.intent.getBundleExtra("data").getString("id"))
                .get("contents").getAsString());
        // The detail reports a grab (result 9): the row shows it.
        shadowOf(posts).receiveResult(open.intent, 9, new Intent());
        assertEquals("已抢", text(posts.listView.getAdapter().getView(0, null, posts.listView), R.id.driver_item_btn));

        posts.listView.getOnItemLongClickListener().onItemLongClick(posts.listView, posts.listView.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.report_reason_2).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        JsonObject report = TestServer.get().store().reports().get(TestServer.get().store().reports().size() - 1);
        assertEquals("1", report.get("types").getAsString());
        // Row 1 is the second-newest post.
        assertEquals("她的第11次兜风", stored(report.get("id").getAsString()).get("contents").getAsString());
    }

    @Test
    public void usersRideTopicsPageOpenAndDropADeletedOne() throws Exception {
        for (int i = 1; i <= 11; i++) rideTopic(girl, "骑行" + i);
        // Another user's topic, which her list must leave out.
        rideTopic(boy, "别人的骑行");
        UserRideForumListActivity topics = Robolectric.buildActivity(UserRideForumListActivity.class,
                new Intent().putExtra("id", girl).putExtra("nickName", "女骑士")).setup().get();
        ListView list = topics.findViewById(R.id.my_invitation_list);
        waitFor(() -> list.getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 11);
        assertEquals("骑行1", text(list.getAdapter().getView(10, null, list), R.id.ride_forum_item_title));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(topics).getNextStartedActivityForResult();
        assertEquals(RideDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("骑行11", stored(open.intent.getBundleExtra("data").getString("id")).get("title").getAsString());
        // Result 7 drops the opened topic's row.
        shadowOf(topics).receiveResult(open.intent, 7, new Intent());
        assertEquals(10, list.getCount());
    }

    @Test
    public void usersRideRoutesPageAndOpenTheirTrack() throws Exception {
        for (int i = 1; i <= 12; i++) {
            JsonObject run = new JsonObject();
            // The suffix keeps run ids apart across tests.
            run.addProperty("runid", "run" + phones + "-" + i);
            run.addProperty("uid", girl);
            // Distance grows with i: 10 km for the first run, 120 km for the twelfth.
            run.addProperty("distance", String.valueOf(10 * i));
            run.addProperty("duration", "3600");
            run.addProperty("topspeed", "88");
            run.addProperty("averagespeed", "40");
            // The twelfth run's point is at longitude 116.12, which the track check expects.
            run.addProperty("line", "[{\"latitude\":39.9,\"longitude\":116." + i + "}]");
            run.addProperty("pubtime", String.valueOf(System.currentTimeMillis() / 1000));
            TestServer.get().store().runs().add(run);
        }
        signIn(girl);
        RideListActivity routes = Robolectric.buildActivity(RideListActivity.class,
                new Intent().putExtra("id", girl)).setup().get();
        assertEquals("我的骑行线路", ((TextView) routes.findViewById(R.id.common_title_tv)).getText().toString());
        ListView list = routes.findViewById(R.id.car_list);
        waitFor(() -> list.getCount() == 10);
        // The run added last shows first.
        assertEquals("120 km", text(list.getAdapter().getView(0, null, list), R.id.ride_list_item_distance));
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent track = shadowOf(routes).getNextStartedActivity();
        assertEquals("com.selrilin.moyou.ui.RecordLineActivity", track.getComponent().getClassName());
        assertEquals("[{\"latitude\":39.9,\"longitude\":116.12}]", track.getStringExtra("line"));
    }
}
