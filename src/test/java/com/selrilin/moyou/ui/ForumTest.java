package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.pullDown;
import static com.selrilin.moyou.ui.AccountTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** J1-J4, J10, J14, J16: forums, their topics, publishing, topic detail with replies, photo picking, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Static and bumped once per test, so phone numbers and nicknames differ between tests. The
     * third test registers 13730000003 / 13731000003 as "发帖人3" and "读者3".
     */
    private static int phones = 0;
    private String author;
    private String reader;

    /** The host's media store: rows of {path, album}; a content URI with an id gives that row. */
    public static class MediaProvider extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in a number selects that row, counting from 1: id 3 is rows.get(2). Any
            // other URI lists every row. An id beyond the list, such as 99, yields an empty
            // cursor.
            long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : 0;
            for (int i = 0; i < rows.size(); i++) {
                if (id > 0 && id != i + 1) continue;
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Every column other than the path and album gets the 1-based row number, so
                    // an _ID column matches the id used in content URIs.
                    row[c] = MediaStore.Images.Media.DATA.equals(projection[c]) ? rows.get(i)[0]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[c]) ? rows.get(i)[1] : i + 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /** A camera shot handed to another app is scanned in first. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Appends the file as a new Camera row and returns its URI. The id is rows.size(), the
            // new row's 1-based number: with the five seeded photos, the first shot is id 6.
            rows.add(new String[] {arg, "Camera"}); // arg: the file
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size()));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        phones++;
        author = TestServer.register("1373000" + String.format("%04d", phones), "secret123", "发帖人" + phones);
        reader = TestServer.register("1373100" + String.format("%04d", phones), "secret123", "读者" + phones);
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", author);
        // rows is static and outlives each test, so it is emptied before reseeding.
        MediaProvider.rows.clear();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Four Camera photos and one in Screenshots. The picker tests expect five pictures, with
        // Screenshots holding exactly one.
        String[] albums = {"Camera", "Camera", "Screenshots", "Camera", "Camera"};
        for (int i = 0; i < albums.length; i++) {
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Real 8x8 JPEG files, so the app can decode what the store points to.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MediaProvider.rows.add(new String[] {file.getAbsolutePath(), albums[i]});
        }
        // "media" is MediaStore's authority, so the app's image queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Posts a topic as another device would; each test uses a forum of its own. */
    private static String topic(String bar, String user, String title) throws Exception {
        return TestServer.call("addTopics", "userid", user, "barid", bar, "title", title,
                "contents", "这是帖子的内容，足够十个字了").getJSONObject("topic").getString("id");
    }

    private static ThemeForumActivity openForum(Intent intent) {
        ThemeForumActivity forum = Robolectric.buildActivity(ThemeForumActivity.class, intent).setup().get();
        // The pager's fragments are created asynchronously. list() needs page 0's view to exist.
        waitFor(() -> forum.fragments != null && forum.fragments.get(0).getView() != null);
        return forum;
    }

    private static ListView list(ThemeForumActivity forum, int page) {
        return (ListView) forum.fragments.get(page).getView().findViewById(R.id.scroll);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount();
    }


    /** Row i of the list (after its headers), as its adapter draws it. */
    private static View row(ListView list, int i) {
        // Draws the row from the adapter with no convertView, so it does not depend on which
        // children are laid out. Positions start after the headers.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONArray replies(String topic) throws Exception {
        return TestServer.call("getReplys", "id", topic, "count", "100").getJSONArray("list");
    }

    @Test
    public void forumOpensFromHomeListWithHeaderAndTabs() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView bars = home.findViewById(R.id.listview);
        waitFor(() -> bars.getAdapter().getCount() >= 2);
        topic("2", author, "踏板车保养心得");
        bars.performItemClick(bars.getChildAt(1), 1, 0);
        ThemeForumActivity forum = openForum(shadowOf(home).getNextStartedActivity());

        assertEquals("踏板车吧", ((TextView) forum.findViewById(R.id.common_title_tv)).getText().toString());
        assertTrue(((TextView) forum.findViewById(R.id.forum_count)).getText().toString().startsWith("帖子："));
        LinearLayout moderators = forum.findViewById(R.id.forum_ower_ll);
        assertEquals("版主：", ((TextView) moderators.getChildAt(0)).getText().toString());
        assertEquals("风之女", ((TextView) moderators.getChildAt(1)).getText().toString());
        waitFor(() -> rows(list(forum, 0)) > 0);
        assertEquals("踏板车保养心得", title(row(list(forum, 0), 0),
                R.id.invitation_item_title));

        assertTrue(forum.findViewById(R.id.theme_forum_tab_all).isSelected());
        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        // Tab order and page order differ: "elite" is page 2 and "last" is page 1.
        assertEquals(2, forum.viewPager.getCurrentItem());
        assertTrue(forum.findViewById(R.id.theme_forum_tab_elite).isSelected());
        forum.findViewById(R.id.theme_forum_tab_last).performClick();
        assertEquals(1, forum.viewPager.getCurrentItem());
        waitFor(() -> rows(list(forum, 1)) > 0);

        // A push names the forum by id only: getBar fills the header.
        ThemeForumActivity byId = openForum(new Intent().putExtra("id", "3"));
        assertEquals("跑车吧", ((TextView) byId.findViewById(R.id.common_title_tv)).getText().toString());
    }

    @Test
    public void tabsOfAForumThatDidNotLoadStayOnAll() throws Exception {
        ThemeForumActivity forum = Robolectric.buildActivity(ThemeForumActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        waitFor(() -> "论坛不存在".equals(toast()));
        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        forum.findViewById(R.id.theme_forum_tab_last).performClick();
        assertTrue(forum.findViewById(R.id.theme_forum_tab_all).isSelected());
        assertFalse(forum.findViewById(R.id.theme_forum_tab_last).isSelected());
    }

    @Test
    public void aPickedPictureTheMediaStoreDoesNotHoldIsLeftOut() throws Exception {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("id", "5")).setup().get();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.publish_img_ll)).getChildAt(0);
        tiles.getChildAt(0).findViewById(R.id.add_img_item_img).performClick();
        // In the source dialog, the negative button picks from the album (ACTION_PICK) and the
        // positive one opens the camera.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks posted by the dialog click, so the pick activity is actually started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
        tiles = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.publish_img_ll)).getChildAt(0);
        assertEquals(1, tiles.getChildCount());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void forumTabsPagePinAndReportTopics() throws Exception {
        String bar = "4";
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            ids.add(topic(bar, i % 2 == 0 ? author : reader, "巡航车话题第" + i + "帖"));
        }
        // In these tests, types "2" puts a topic among the pinned header topics, "3" puts it in
        // the elite tab, and "1" deletes it.
        TestServer.call("editTopics", "id", ids.get(0), "types", "2");
        TestServer.call("editTopics", "id", ids.get(1), "types", "3");
        TestServer.call("addReply", "userid", reader, "tid", ids.get(2), "contents", "顶一下");
        ThemeForumActivity forum = openForum(new Intent().putExtra("id", bar));

        ListView all = list(forum, 0);
        // 12 topics with one pinned leaves 11 list rows. The first page holds 10, and scrolling to
        // the end loads the 11th.
        waitFor(() -> rows(all) == 10);
        assertEquals("巡航车话题第11帖", title(row(all, 0), R.id.invitation_item_title));
        // Adapter position 1 is the header holding the pinned topics, one child per topic.
        LinearLayout pinned = (LinearLayout) all.getAdapter().getView(1, null, all);
        assertEquals(1, pinned.getChildCount());
        assertEquals("巡航车话题第0帖", title(pinned.getChildAt(0), R.id.forum_header_top_title));
        scrollToEnd(all);
        waitFor(() -> rows(all) == 11);

        forum.findViewById(R.id.theme_forum_tab_last).performClick();
        ListView last = list(forum, 1);
        waitFor(() -> rows(last) == 12);
        // The "last" tab lists all 12 topics, led by topic 2 because it has the newest reply.
        assertEquals("巡航车话题第2帖", title(row(last, 0), R.id.invitation_item_title));
        forum.findViewById(R.id.theme_forum_tab_elite).performClick();
        ListView elite = list(forum, 2);
        waitFor(() -> rows(elite) == 1);

        // Long press reports the topic: reason 2 of the sheet.
        int row = all.getHeaderViewsCount() + 3;
        all.getOnItemLongClickListener().onItemLongClick(all, row(all, 3), row, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.report_reason_2).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        JsonObject report = TestServer.get().store().reports().get(TestServer.get().store().reports().size() - 1);
        assertEquals(ids.get(8), report.get("id").getAsString());
        assertEquals(author, report.get("userID").getAsString());
        // A topic report has types "1" and a reply report has "2". contents is the index of the
        // reason tapped.
        assertEquals("1", report.get("types").getAsString());
        assertEquals("2", report.get("contents").getAsString());
    }

    @Test
    public void topicOfAGoneUserListsAndAPullAfterItsDeletionEmptiesTheList() throws Exception {
        String tid = topic("8", reader, "作者已注销的帖子");
        TestServer.call("editTopics", "id", tid, "types", "3");
        List<JsonObject> topics = TestServer.get().store().topics();
        JsonObject stored = topics.get(topics.size() - 1);
        // Marks the topic as posted by user "0". The store is shared with later tests, so the
        // finally block removes this altered topic.
        stored.addProperty("uid", "0");
        try {
            ThemeForumActivity forum = openForum(new Intent().putExtra("id", "8"));
            waitFor(() -> rows(list(forum, 0)) == 1);
            assertEquals("作者已注销的帖子", title(row(list(forum, 0), 0), R.id.invitation_item_title));

            forum.findViewById(R.id.theme_forum_tab_elite).performClick();
            ListView elite = list(forum, 2);
            waitFor(() -> elite.getChildCount() > elite.getHeaderViewsCount());
            TestServer.call("editTopics", "id", tid, "types", "1");
            pullDown(forum.findViewById(R.id.scroll_refreshlayout));
            // After the topic is deleted, a pull reloads the elite tab down to its headers alone.
            waitFor(() -> elite.getChildCount() == elite.getHeaderViewsCount());
        } finally {
            topics.remove(stored);
        }
    }

    @Test
    public void forumListPagesOnAfterAnOfflineScroll() throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            ids.add(topic("8", author, "离线翻页第" + i + "帖"));
        }
        try {
            ThemeForumActivity forum = openForum(new Intent().putExtra("id", "8"));
            ListView all = list(forum, 0);
            waitFor(() -> rows(all) == 10);
            ConnectivityManager connectivity = (ConnectivityManager) forum.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // A null active network means offline. The scroll made while offline must not stop
            // paging once the network returns.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            scrollToEnd(all);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            scrollToEnd(all);
            waitFor(() -> rows(all) == 11);
        } finally {
            // Deletes these topics so forum 8 starts empty for the test that expects exactly one
            // row there.
            for (String id : ids) {
                TestServer.call("editTopics", "id", id, "types", "1");
            }
        }
    }

    @Test
    public void publishRefusesShortTitleThenPostsWithPicture() throws Exception {
        ThemeForumActivity forum = openForum(new Intent().putExtra("id", "5"));
        forum.findViewById(R.id.forum_publish).performClick();
        Intent start = shadowOf(forum).getNextStartedActivity();
        assertEquals("5", start.getStringExtra("id"));
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, start).setup().get();

        ((EditText) publish.findViewById(R.id.publish_model_et)).setText("越野");
        ((EditText) publish.findViewById(R.id.publish_intro_et)).setText("周末一起去河滩练车，有人吗？");
        publish.findViewById(R.id.publish_save).performClick();
        // The two-character title is refused: titles must have 5 to 20 characters.
        assertEquals("标题必须在5~20个字", toast());

        ViewGroup tiles = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.publish_img_ll)).getChildAt(0);
        tiles.getChildAt(0).findViewById(R.id.add_img_item_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)));
        tiles = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.publish_img_ll)).getChildAt(0);
        tiles.getChildAt(1).findViewById(R.id.add_img_item_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent carries, in its clip data, the media-store URI from
        // MediaProvider.call. Its id minus 1 gives the row, whose path is the file the shot must
        // be written to.
        File shot = new File(MediaProvider.rows.get((int) ContentUris.parseId(camera.intent.getClipData().getItemAt(0).getUri()) - 1)[0]);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null result is like a camera that returns no data. The picture is read from the file
        // handed out.
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
        tiles = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.publish_img_ll)).getChildAt(0);
        // Two pictures plus the add tile.
        assertEquals(3, tiles.getChildCount());

        ((EditText) publish.findViewById(R.id.publish_model_et)).setText("周末河滩越野练车");
        publish.findViewById(R.id.publish_save).performClick();
        waitFor(publish::isFinishing);
        assertEquals("发布成功", toast());
        JsonObject stored = TestServer.get().store().topics().get(TestServer.get().store().topics().size() - 1);
        assertEquals("周末河滩越野练车", stored.get("title").getAsString());
        assertEquals(2, stored.getAsJsonArray("pics").size());
        // The camera file is deleted once the topic is published.
        assertFalse(shot.exists());
        String url = stored.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url.startsWith("http://"));
        // The "!150x150" suffix asks for a thumbnail, which must be served too.
        try (InputStream in = new URL(url + "!150x150").openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        ThemeForumActivity again = openForum(new Intent().putExtra("id", "5"));
        waitFor(() -> rows(list(again, 0)) > 0);
        assertEquals("周末河滩越野练车", title(row(list(again, 0), 0),
                R.id.invitation_item_title));
    }

    private TopicDetailActivity openTopicFromForum(String bar, ActivityController<?>[] holder) {
        ThemeForumActivity forum = openForum(new Intent().putExtra("id", bar));
        ListView all = list(forum, 0);
        waitFor(() -> rows(all) > 0);
        int row = all.getHeaderViewsCount();
        all.performItemClick(row(all, 0), row, 0);
        ShadowActivity.IntentForResult open = shadowOf(forum).getNextStartedActivityForResult();
        // The forum opens topic detail with request code 9.
        assertEquals(9, open.requestCode);
        ActivityController<TopicDetailActivity> controller = Robolectric.buildActivity(TopicDetailActivity.class,
                open.intent).setup();
        // Callers that need the controller, for newIntent, get it through holder[0].
        if (holder != null) holder[0] = controller;
        return controller.get();
    }

    @Test
    public void topicDetailPagesRepliesAndRepliesWithEmojiAndPickedPhotos() throws Exception {
        String tid = topic("6", reader, "复古车收藏分享一下");
        for (int i = 1; i <= 12; i++) {
            TestServer.call("addReply", "userid", reader, "tid", tid, "contents", "第" + i + "条回复");
        }
        TopicDetailActivity detail = openTopicFromForum("6", null);
        waitFor(() -> detail.replyList.size() == 10);
        assertEquals("复古车收藏分享一下", ((TextView) detail.findViewById(R.id.common_title_tv)).getText().toString());
        scrollToEnd(detail.topicListView);
        waitFor(() -> detail.replyList.size() == 12);

        // Empty input is refused.
        detail.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("请输入回复内容", toast());

        // Pictures through the album picker: four checked, a fifth refused.
        detail.findViewById(R.id.chat_add_btn).performClick();
        detail.findViewById(R.id.chat_image_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick.intent).setup().get();
        GridView grid = selector.findViewById(R.id.photo_grid);
        // All five seeded photos show under the default album.
        waitFor(() -> grid.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            grid.getChildAt(i).findViewById(R.id.photo_item_check).performClick();
        }
        assertEquals("最多只能选择4张图片", toast());
        assertEquals("预览(4)", ((TextView) selector.findViewById(R.id.photo_preview)).getText().toString());

        // Albums: "Screenshots" holds one picture.
        ListView albums = selector.findViewById(R.id.album_list);
        selector.findViewById(R.id.album_name).performClick();
        // The album list has three rows, and index 2 is Screenshots.
        waitFor(() -> albums.getChildCount() == 3);
        albums.performItemClick(albums.getChildAt(2), 2, 0);
        waitFor(() -> grid.getChildCount() == 1);

        // A tap on a picture previews its album.
        grid.getChildAt(0).findViewById(R.id.photo_item_img).performClick();
        Intent preview = shadowOf(selector).getNextStartedActivity();
        assertEquals("Screenshots", preview.getStringExtra("album"));
        PhotoPreviewActivity pager = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        waitFor(() -> "1/1".equals(((TextView) pager.findViewById(R.id.tv_percent_app)).getText().toString()));

        selector.findViewById(R.id.common_title_right_tv).performClick();
        // Hands the picker's result to the topic screen as the system would.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(4, detail.imagePaths.size());
        assertEquals(4, ((ViewGroup) detail.imageContainer.getChildAt(0)).getChildCount());

        // Reply to reply 12 with a smiley.
        row(detail.topicListView, 11).findViewById(R.id.topic_item_reply).performClick();
        detail.chatInput.setText("说得好");
        detail.findViewById(R.id.chat_emotion_img_normal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager emotions = detail.findViewById(R.id.chat_emotion_pager);
        GridView smileys = emotions.getChildAt(0).findViewById(R.id.gridview);
        smileys.performItemClick(smileys.getChildAt(0), 0, 0);
        // Smiley 0 is inserted as "[s0]" after the typed text.
        assertEquals("说得好[s0]", detail.chatInput.getText().toString());
        detail.findViewById(R.id.chat_emotion_send).performClick();
        waitFor(() -> detail.replyList.size() == 13);
        assertEquals("回复成功", toast());
        // The picked pictures are cleared once the reply is sent.
        assertTrue(detail.imagePaths.isEmpty());

        // Index 12 is the new, thirteenth reply. Its source is the reply it answered.
        JSONObject sent = replies(tid).getJSONObject(12);
        assertEquals("说得好[s0]", sent.getString("contents"));
        assertEquals(author, sent.getString("uid"));
        assertEquals("第12条回复", sent.getJSONObject("source").getString("contents"));
        assertEquals(4, sent.getJSONArray("pics").length());
        assertTrue(sent.getJSONArray("pics").getJSONObject(0).getString("url").startsWith("http://"));

        // Its pictures open full screen.
        GridView pictures = row(detail.topicListView, 12).findViewById(R.id.topic_item_image);
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals(sent.getJSONArray("pics").getJSONObject(1).getString("url"),
                viewer.getStringArrayListExtra("images").get(1));

        // One's own reply can be deleted; the others' cannot.
        View mine = row(detail.topicListView, 12);
        View other = row(detail.topicListView, 11);
        // Only the signed-in user's own replies show a delete button.
        assertEquals(View.GONE, other.findViewById(R.id.topic_item_delete).getVisibility());
        mine.findViewById(R.id.topic_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> detail.replyList.size() == 12);
        assertEquals(12, replies(tid).length());
    }

    @Test
    public void topicDetailReportsRepliesOpensAuthorAndPictures() throws Exception {
        String tid = topic("7", reader, "长途摩旅装备清单");
        TestServer.call("addReply", "userid", reader, "tid", tid, "contents", "补充一条");
        TopicDetailActivity detail = openTopicFromForum("7", null);
        waitFor(() -> detail.replyList.size() == 1);

        int row = detail.topicListView.getHeaderViewsCount();
        detail.topicListView.getOnItemLongClickListener().onItemLongClick(detail.topicListView,
                row(detail.topicListView, 0), row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.report_reason_1).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        JsonObject report = TestServer.get().store().reports().get(TestServer.get().store().reports().size() - 1);
        assertEquals(replies(tid).getJSONObject(0).getString("id"), report.get("id").getAsString());
        // Reply reports carry types "2".
        assertEquals("2", report.get("types").getAsString());

        detail.findViewById(R.id.common_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_reason_0).performClick();
        waitFor(() -> TestServer.get().store().reports().get(TestServer.get().store().reports().size() - 1)
                .get("id").getAsString().equals(tid));

        detail.findViewById(R.id.topic_item_icon).performClick();
        Intent person = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(reader, person.getStringExtra("id"));

        // The profile lists the author's topics.
        PersonActivity profile = Robolectric.buildActivity(PersonActivity.class, person).setup().get();
        waitFor(() -> profile.user != null);
        // Clears earlier intents, so the next one is the topics page opened below.
        shadowOf(profile).clearNextStartedActivities();
        profile.findViewById(R.id.person_invitation_ll).performClick();
        Intent topics = shadowOf(profile).getNextStartedActivity();
        MyInvitationActivity theirs = Robolectric.buildActivity(MyInvitationActivity.class, topics).setup().get();
        assertEquals("读者" + phones + "的帖子", ((TextView) theirs.findViewById(R.id.common_title_tv)).getText().toString());
        ListView list = theirs.findViewById(R.id.my_invitation_list);
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void replyToATopicDeletedMeanwhileFailsAndKeepsTheText() throws Exception {
        String tid = topic("11", reader, "换机油多久一次合适");
        TopicDetailActivity detail = openTopicFromForum("11", null);
        waitFor(() -> detail.replyAdapter != null && detail.topic.getUser() != null);
        // The topic is `reader`'s, so `author` gets no delete button.
        assertEquals(View.GONE, detail.findViewById(R.id.topic_item_delete).getVisibility());
        // The topic is deleted after the screen loaded, so the reply fails. The typed text must
        // stay, and no reply is added.
        TestServer.call("editTopics", "id", tid, "types", "1");

        detail.chatInput.setText("五千公里一次");
        detail.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> "回复失败".equals(toast()));
        assertEquals("五千公里一次", detail.chatInput.getText().toString());
        assertTrue(detail.replyList.isEmpty());
    }

    @Test
    public void moderatorSticksMarksEliteAndDeletesTopic() throws Exception {
        String bar = "12";
        // Signs in as the forum's first listed moderator, who may pin, mark elite and delete
        // others' topics.
        String moderator = TestServer.call("getBar", "id", bar).getJSONObject("bar").getJSONArray("user")
                .getJSONObject(0).getString("id");
        String tid = topic(bar, reader, "二手车交易注意事项");
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", moderator);
        ThemeForumActivity forum = openForum(new Intent().putExtra("id", bar));
        ListView all = list(forum, 0);
        waitFor(() -> rows(all) > 0);
        int before = rows(all);
        int row = all.getHeaderViewsCount();
        all.performItemClick(row(all, 0), row, 0);
        ShadowActivity.IntentForResult open = shadowOf(forum).getNextStartedActivityForResult();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open.intent).setup().get();
        waitFor(() -> detail.topic != null && detail.topic.getUser() != null);

        TextView stick = detail.findViewById(R.id.topic_item_stick);
        stick.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消置顶".equals(stick.getText().toString()));
        detail.findViewById(R.id.topic_item_highlight).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消加精".equals(((TextView) detail.findViewById(R.id.topic_item_highlight)).getText().toString()));
        JSONObject stored = TestServer.call("getTopic", "id", tid).getJSONObject("topic");
        assertEquals(1, stored.getInt("istop"));
        assertEquals(1, stored.getInt("isessence"));

        detail.findViewById(R.id.topic_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // A deleted topic finishes with result code 7. Passing that result to the forum removes
        // the row.
        assertEquals(7, shadowOf(detail).getResultCode());
        shadowOf(forum).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(before - 1, rows(all));
        // getTopic answers with an "error" field for a deleted topic.
        assertTrue(TestServer.call("getTopic", "id", tid).has("error"));
    }

    @Test
    public void myTopicsPageAndADeletedTopicLeavesTheList() throws Exception {
        for (int i = 0; i < 11; i++) {
            topic("9", author, "我的装备帖第" + i + "篇");
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_my).performClick();
        home.findViewById(R.id.my_invitation_ll).performClick();
        MyInvitationActivity mine = Robolectric.buildActivity(MyInvitationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("我的帖子", ((TextView) mine.findViewById(R.id.common_title_tv)).getText().toString());
        ListView list = mine.findViewById(R.id.my_invitation_list);
        // My topics list has no header. It pages 10 first, then the 11th.
        waitFor(() -> list.getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 11);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open.intent).setup().get();
        detail.findViewById(R.id.topic_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        shadowOf(mine).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(10, list.getCount());
        assertEquals(10, TestServer.call("getUserTopics", "id", author).getInt("total"));
    }

    @Test
    public void topicSharesToQqQzoneAndWeibo() throws Exception {
        topic("10", reader, "新手第一次上路");
        ActivityController<?>[] holder = new ActivityController<?>[1];
        TopicDetailActivity detail = openTopicFromForum("10", holder);
        waitFor(() -> detail.topic != null && detail.topic.getUser() != null);

        int[] channels = {R.id.share_qq, R.id.share_qzone};
        for (int channel : channels) {
            // Clears toasts so each wait sees the toast from this channel, not the one before.
            ShadowToast.reset();
            detail.findViewById(R.id.common_title_right_tv).performClick();
            ShadowDialog.getLatestDialog().findViewById(channel).performClick();
            waitFor(() -> "分享成功".equals(toast()));
        }

        // Weibo answers by starting the screen again with its result.
        ShadowToast.reset();
        detail.findViewById(R.id.common_title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), answer.getComponent().getClassName());
        // Delivers Weibo's answer to the same activity instance, as a relaunch with a new intent
        // would.
        holder[0].newIntent(answer);
        assertEquals("分享成功", toast());

        // WeChat: its SDK hands the request to the WeChat app, which is not installed here; nothing answers.
        ShadowToast.reset();
        detail.findViewById(R.id.common_title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        waitFor(() -> {
            // Each check takes the next started intent, so older intents are skipped until the
            // WeChat package's one appears.
            Intent started = shadowOf(detail).getNextStartedActivity();
            return started != null && "com.tencent.mm".equals(started.getComponent().getPackageName());
        });
        // No toast, because no share result ever comes back.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
