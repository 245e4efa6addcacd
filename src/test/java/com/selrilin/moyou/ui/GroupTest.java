package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.pullDown;
import static com.selrilin.moyou.ui.AccountTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestHost;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.fragment.NearbyFragment;
import com.selrilin.moyou.ui.fragment.NearbyGroupFragment;
import com.selrilin.moyou.ui.widget.ListPicker;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** J12-J19: nearby groups, group detail, joining and quitting, settings, members, applications, creating a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static int phones = 0;
    private final Context app = RuntimeEnvironment.getApplication();
    private String creator;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestHost.mediaScanner();
        // Each test starts signed in as a freshly registered creator.
        creator = user("群主");
        signIn(creator);
    }

    @After
    public void tearDown() {
        // This clears a fixed location set by a test so it does not carry into the next.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private static String user(String nickname) throws Exception {
        // The counter is static and never reset, so every user in the run gets a distinct phone
        // number. Zero-padded to seven digits, the third user gets "13750000003" and the nickname
        // suffix 3.
        return TestServer.register("1375" + String.format("%07d", ++phones), "secret123", nickname + phones);
    }

    private void signIn(String id) {
        PreferencesUtil.putString(app, "user_id", id);
    }

    private File picture() throws Exception {
        File file = File.createTempFile("pic", ".png", app.getCacheDir());
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        return file;
    }

    /** A group of the creator, made through the app's uploader as the create screen sends it; returns its id. */
    private String group(String name, double lat, double lng, int pictures) throws Exception {
        List<String> files = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            files.add(picture().getPath());
        }
        files.add("");
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("id", creator),
                new BasicNameValuePair("name", name), new BasicNameValuePair("city", "北京市"),
                new BasicNameValuePair("addr", "东城区长安街"), new BasicNameValuePair("contents", "周末一起骑车"),
                new BasicNameValuePair("lat", String.valueOf(lat)), new BasicNameValuePair("lng", String.valueOf(lng)));
        // A one-element array lets the callback hand its result out. Only onSuccess fills it, so a
        // failed upload leaves it null and waitFor keeps polling.
        String[] reply = new String[1];
        new NetWorkUtils(app).uploadFiles(app, "http://x/app.php?action=addEngineGroup", files, false, params,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                    }
                });
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]).getString("id");
    }

    private String group(String name) throws Exception {
        return group(name, 39.9, 116.4, 0);
    }

    private static JSONObject server(String groupId, String uid) throws Exception {
        return TestServer.call("getEngineGroup", "id", groupId, "uid", uid);
    }

    /** Sends a message to the group's chat as that user would; the reply tells whether the chat took it. */
    private static JSONObject groupChat(String uid, String groupId) throws Exception {
        // The chat account is "moyou" plus the user id, with the same string as its password.
        String account = "moyou" + uid;
        String session = TestServer.call("chatLogin", "username", account, "password", account).getString("session");
        // The nanoTime-based id makes each message distinct. The "g" prefix on the group id is the
        // same form ChatActivity receives.
        return TestServer.call("chatSend", "username", account, "session", session, "message",
                "{\"id\":\"m" + System.nanoTime() + "\",\"to\":\"g" + groupId + "\",\"chatType\":\"GroupChat\",\"type\":\"TXT\",\"text\":\"你好\"}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static GroupDetailActivity detail(String groupId) {
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        // setup() returns before the group has loaded, so the wait lasts until the screen has
        // filled detail.group.
        waitFor(() -> detail.group != null);
        return detail;
    }

    /** Returns what the finished screen sent back to the screen that opened it. */
    private static void result(Activity from, Intent opened, Activity to) {
        // A result is only handed back once the sending screen has finished.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }


    /**
     * Returns the first attached fragment of that type, or null if none is attached.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The photo the camera takes: the file the capture intent names. */
    private void takePhoto(Activity activity) throws Exception {
        // Idling first lets the click's pending work start the capture activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera runs, so the picture bytes are written to the path the capture intent asked
        // for. The RESULT_OK carries no data and leaves the screen to read that file.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void nearbyGroupsArePagedByDistanceRefreshedAndOpenTheirDetail() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "45.0,90.0");
        String nearest = null;
        // Groups are created farthest first (12 down to 1), so creation order runs against
        // distance and the list order has to come from distance. After the loop, nearest holds the
        // id of 附近群1.
        for (int i = 12; i >= 1; i--) {
            nearest = group("附近群" + i, 45.0 + i * 0.01, 90.0, 0);
        }
        int total = TestServer.call("getNearList", "id", creator, "lat", "45.0", "lng", "90.0", "query", "3").getInt("total");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        NearbyFragment nearby = fragment(home.getSupportFragmentManager(), NearbyFragment.class);
        // Waits for the person tab's first load before switching to groups.
        waitFor(() -> nearby.getView().findViewById(R.id.contacts_person).isSelected());
        nearby.getView().findViewById(R.id.contacts_group).performClick();
        View groups = fragment(nearby.getChildFragmentManager(), NearbyGroupFragment.class).getView();
        ListView list = groups.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("附近群1", ((TextView) row.findViewById(R.id.contacts_item_group_name)).getText().toString());
        // Group 1 lies 0.01 degree of latitude north, about 1.11 km, which shows as "1.1公里".
        assertEquals("1.1公里", ((TextView) row.findViewById(R.id.contacts_item__group_distance)).getText().toString());

        scrollToEnd(list);
        // The second page adds at most ten rows and is capped by the server's total; with only
        // these twelve groups it ends at 12.
        waitFor(() -> list.getAdapter().getCount() == Math.min(20, total));
        View eleventh = list.getAdapter().getView(10, null, list);
        assertEquals("附近群11", ((TextView) eleventh.findViewById(R.id.contacts_item_group_name)).getText().toString());

        // The pull-down is made with the list back at its top.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(groups.findViewById(R.id.refreshlayout));
        // Refreshing drops the list back to its first page of ten.
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.performItemClick(row, 0, 0);
        Intent open = next(home, GroupDetailActivity.class);
        assertEquals(nearest, open.getStringExtra("groupId"));
        // The default is true, so this passes only when the extra was set to false.
        assertFalse(open.getBooleanExtra("belong", true));
    }

    @Test
    public void groupTabTappedAgainWithoutNetworkStopsTheSpinner() throws Exception {
        // A second user near the creator gives the people list rows to wait for.
        TestServer.call("editCoordinate", "id", user("附近的人"), "lat", "39.91", "lng", "116.40");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        NearbyFragment nearby = fragment(home.getSupportFragmentManager(), NearbyFragment.class);
        waitFor(() -> nearby.getView().findViewById(R.id.contacts_person).isSelected());
        ListView people = nearby.getView().findViewById(R.id.listview);
        waitFor(() -> people.getAdapter().getCount() > 0);
        // Nothing listens on port 1, so the group search fails and shows its failure toast.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://localhost:1/");
        try {
            nearby.getView().findViewById(R.id.contacts_group).performClick();
            waitFor(() -> "搜索失败！".equals(toast()));
        } finally {
            TestServer.get();
        }
        nearby.getView().findViewById(R.id.contacts_person).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second tap on the group tab must not leave the refresh
        // layout's first child showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        nearby.getView().findViewById(R.id.contacts_group).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View groups = fragment(nearby.getChildFragmentManager(), NearbyGroupFragment.class).getView();
        assertEquals(View.GONE, ((ViewGroup) groups.findViewById(R.id.refreshlayout)).getChildAt(0).getVisibility());
    }

    @Test
    public void detailShowsInfoPicturesMembersApplicantsAndCopiesTheNumber() throws Exception {
        String id = group("详情群", 39.9, 116.4, 2);
        TestServer.call("editEngineGroup", "id", id, "attribute", "notice", "value", "周六集合");
        String member = user("成员");
        TestServer.call("joinEngineGroup", "id", id, "uid", member);
        // Approval is switched on only after the member has joined. The member therefore joins
        // directly, while the next user becomes an applicant.
        TestServer.call("editEngineGroup", "id", id, "attribute", "joinrequest", "value", "1");
        TestServer.call("joinEngineGroup", "id", id, "uid", user("申请人"), "contents", "带我一个");

        GroupDetailActivity detail = detail(id);
        assertEquals("详情群", text(detail, R.id.common_title_tv));
        assertEquals("周六集合", text(detail, R.id.group_notice));
        assertEquals("周末一起骑车", text(detail, R.id.group_introduce));
        assertEquals("北京市", text(detail, R.id.group_city));
        // The count is the creator plus the member; the pending applicant is not counted.
        assertEquals("2", text(detail, R.id.group_menber_count));
        // The creator was registered two users before the member and the applicant, so its
        // nickname suffix is phones - 2.
        assertEquals("群主" + (phones - 2), text(detail, R.id.group_manager));
        assertEquals(2, ((GridView) detail.findViewById(R.id.group_detail_imgs)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.group_menber_imgs)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.group_invite_rl).getVisibility());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.group_invite_imgs)).getChildCount());
        assertEquals("聊天", text(detail, R.id.group_detail_chat));

        String number = server(id, creator).getString("groupnum");
        assertEquals(number, text(detail, R.id.group_number));
        detail.findViewById(R.id.group_number_rl).performLongClick();
        assertEquals(number, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", toast());

        // Seen by a plain member, the applicants row and the settings entry are hidden.
        signIn(member);
        GroupDetailActivity seen = detail(id);
        assertEquals(View.GONE, seen.findViewById(R.id.group_invite_rl).getVisibility());
        assertEquals(View.GONE, seen.findViewById(R.id.common_title_right).getVisibility());
    }

    @Test
    public void openGroupIsJoinedAtOnceAndItsChatOpens() throws Exception {
        String id = group("开放群");
        String rider = user("骑手");
        // Before joining, the chat refuses this user's message.
        assertTrue(groupChat(rider, id).has("error"));
        signIn(rider);
        GroupDetailActivity detail = detail(id);
        assertEquals("加入车友群", text(detail, R.id.group_detail_chat));
        detail.findViewById(R.id.group_detail_bottom_rl).performClick();
        waitFor(() -> "已加入车友群".equals(toast()));
        assertEquals("聊天", text(detail, R.id.group_detail_chat));
        assertEquals(1, server(id, rider).getInt("isnumber"));
        assertEquals(1, groupChat(rider, id).getInt("result"));

        // Once the user has joined, the same bottom bar opens the chat instead of joining.
        detail.findViewById(R.id.group_detail_bottom_rl).performClick();
        Intent chat = next(detail, ChatActivity.class);
        assertEquals("g" + id, chat.getStringExtra("groupId"));
        assertEquals("开放群", chat.getStringExtra("groupName"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void groupThatAsksForApprovalGetsAnApplication() throws Exception {
        String id = group("审批群");
        TestServer.call("editEngineGroup", "id", id, "attribute", "joinrequest", "value", "1");
        String rider = user("骑手");
        signIn(rider);
        GroupDetailActivity detail = detail(id);
        detail.findViewById(R.id.group_detail_bottom_rl).performClick();
        Intent open = next(detail, AddRequestActivity.class);
        AddRequestActivity request = Robolectric.buildActivity(AddRequestActivity.class, open).setup().get();
        assertEquals("加入群组", text(request, R.id.common_title_tv));
        ((TextView) request.findViewById(R.id.add_request_content)).setText("我也骑春风");
        request.findViewById(R.id.add_request_send).performClick();
        waitFor(() -> "请求已发送".equals(toast()));
        assertTrue(request.isFinishing());

        // Sending an application does not make the user a member, and the chat still refuses them.
        assertEquals(0, server(id, rider).getInt("isnumber"));
        JSONArray applicants = TestServer.call("joinEGNumberList", "id", id).getJSONArray("list");
        assertEquals(rider, applicants.getJSONObject(0).getString("id"));
        assertEquals("我也骑春风", applicants.getJSONObject(0).getString("contents"));
        assertTrue(groupChat(rider, id).has("error"));
    }

    @Test
    public void memberQuitsFromTheMoreMenu() throws Exception {
        String id = group("退出群");
        String rider = user("骑手");
        TestServer.call("joinEngineGroup", "id", id, "uid", rider);
        signIn(rider);
        GroupDetailActivity detail = detail(id);
        TextView more = detail.findViewById(R.id.common_title_right_tv);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出群组", ((TextView) confirm.findViewById(R.id.exit)).getText().toString());
        confirm.findViewById(R.id.exit).performClick();
        waitFor(() -> "退出成功".equals(toast()));
        assertEquals("加入车友群", text(detail, R.id.group_detail_chat));
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(0, server(id, rider).getInt("isnumber"));
        assertTrue(groupChat(rider, id).has("error"));
    }

    @Test
    public void creatorEditsNameCityJoinModeAndSeesThemOnTheDetail() throws Exception {
        String id = group("设置群");
        GroupDetailActivity detail = detail(id);
        detail.findViewById(R.id.common_title_right).performClick();
        Intent opened = next(detail, GroupSettingActivity.class);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, opened).setup().get();

        settings.findViewById(R.id.group_name_rl).performClick();
        Intent name = next(settings, ModifyGroupActivity.class);
        ModifyGroupActivity modify = Robolectric.buildActivity(ModifyGroupActivity.class, name).setup().get();
        assertEquals("设置群", text(modify, R.id.setting_modify_et));
        ((TextView) modify.findViewById(R.id.setting_modify_et)).setText("");
        modify.findViewById(R.id.setting_modify_save).performClick();
        assertEquals("请输入内容", toast());
        ((TextView) modify.findViewById(R.id.setting_modify_et)).setText("新群名");
        modify.findViewById(R.id.setting_modify_save).performClick();
        waitFor(() -> modify.isFinishing());
        result(modify, name, settings);
        assertEquals("新群名", text(settings, R.id.group_name));

        settings.findViewById(R.id.group_city_rl).performClick();
        Intent city = next(settings, SettingCityActivity.class);
        SettingCityActivity cities = Robolectric.buildActivity(SettingCityActivity.class, city).setup().get();
        // Idling lets the city screen fill in its field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市", text(cities, R.id.setting_city));
        cities.findViewById(R.id.setting_modify_save).performClick();
        waitFor(() -> cities.isFinishing());
        result(cities, city, settings);
        assertEquals("北京市", text(settings, R.id.group_city));

        settings.findViewById(R.id.group_permission_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListPicker) picker.findViewById(R.id.list_content)).setValue(1);
        picker.findViewById(R.id.number_picker_verify).performClick();
        waitFor(() -> "审批加入".equals(text(settings, R.id.group_permission)));

        settings.findViewById(R.id.group_address_rl).performClick();
        Intent map = next(settings, MapActivity.class);
        assertTrue(map.getBooleanExtra("modify", false));
        assertEquals(id, map.getStringExtra("groupId"));

        // The server holds all three edits before the settings screen is closed.
        JSONObject saved = server(id, creator);
        assertEquals("新群名", saved.getString("name"));
        assertEquals("北京市", saved.getString("city"));
        assertEquals(1, saved.getInt("joinrequest"));

        // The detail screen takes the edited group from the settings result, not from a reload.
        settings.finish();
        result(settings, opened, detail);
        assertEquals("新群名", text(detail, R.id.common_title_tv));
        assertEquals(1, detail.group.getJoinrequest());
    }

    @Test
    public void avatarIsCroppedAndPicturesAreAddedFromTheCamera() throws Exception {
        String id = group("头像群", 39.9, 116.4, 1);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("data", detail(id).group)).setup().get();

        settings.findViewById(R.id.group_portrait_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_camera).performClick();
        takePhoto(settings);
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns its bitmap in the "data" extra.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "保存成功!".equals(toast()));
        String headImg = server(id, creator).getString("headImg");
        assertEquals(headImg, settings.group.getHeadImg());
        // Setting the avatar does not add to the group's pictures.
        assertEquals(1, server(id, creator).getJSONArray("pics").length());

        LinearLayout grid = settings.findViewById(R.id.group_setting_img_ll);
        LinearLayout row = (LinearLayout) grid.getChildAt(0);
        // The last cell in the first row is the add cell.
        row.getChildAt(row.getChildCount() - 1).findViewById(R.id.add_img_item_img).performClick();
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        source.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takePhoto(settings);
        waitFor(() -> "上传成功!".equals(toast()));
        assertEquals(2, server(id, creator).getJSONArray("pics").length());
        // Uploading a picture leaves the avatar unchanged.
        assertEquals(headImg, server(id, creator).getString("headImg"));
        // Two pictures plus the add cell.
        assertEquals(3, ((LinearLayout) grid.getChildAt(0)).getChildCount());
    }

    @Test
    public void pictureIsViewedAndDeletedButTheLastOneStays() throws Exception {
        String id = group("图片群", 39.9, 116.4, 2);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("data", detail(id).group)).setup().get();
        LinearLayout row = (LinearLayout) ((LinearLayout) settings.findViewById(R.id.group_setting_img_ll)).getChildAt(0);
        // Child 1 is the second picture; the viewer shows position 1 as "2/2".
        row.getChildAt(1).findViewById(R.id.add_img_item_img).performClick();
        Intent opened = next(settings, GroupSettingImageActivity.class);
        assertEquals(1, opened.getIntExtra("position", -1));
        GroupSettingImageActivity images = Robolectric.buildActivity(GroupSettingImageActivity.class, opened).setup().get();
        assertEquals("2/2", text(images, R.id.image_index));

        images.findViewById(R.id.image_delete).performClick();
        waitFor(() -> "删除成功!".equals(toast()));
        assertEquals("1/1", text(images, R.id.image_index));
        JSONArray pics = server(id, creator).getJSONArray("pics");
        assertEquals(1, pics.length());
        // A group keeps at least one picture, so this delete is refused at once with a toast.
        images.findViewById(R.id.image_delete).performClick();
        assertEquals("群图片不得少于一张！", toast());

        images.finish();
        result(images, opened, settings);
        assertEquals(pics.getJSONObject(0).getString("url"), settings.group.getPics().get(0).getUrl());
        // The one remaining picture plus the add cell.
        assertEquals(2, ((LinearLayout) ((LinearLayout) settings.findViewById(R.id.group_setting_img_ll)).getChildAt(0)).getChildCount());
    }

    @Test
    public void membersArePagedAndTheCreatorRemovesOne() throws Exception {
        String id = group("成员群");
        List<String> members = new ArrayList<>();
        // With the creator, the group has twelve members: a first page of ten and then two more.
        for (int i = 0; i < 11; i++) {
            members.add(user("成员"));
            TestServer.call("joinEngineGroup", "id", id, "uid", members.get(i));
        }
        GroupDetailActivity detail = detail(id);
        detail.findViewById(R.id.group_menber_rl).performClick();
        Intent opened = next(detail, MemberListActivity.class);
        MemberListActivity list = Robolectric.buildActivity(MemberListActivity.class, opened).setup().get();
        ListView view = list.findViewById(R.id.member_list);
        waitFor(() -> view.getCount() == 10);
        // Eleven members were registered after the creator, so the creator's suffix is phones -
        // 11. The first name found belongs to the creator's row.
        assertEquals("群主" + (phones - 11), text(list, R.id.member_item_name));
        scrollToEnd(view);
        waitFor(() -> view.getCount() == 12);

        // Position 0 is the creator. Position 1 is the first member, which the checks below
        // confirm by querying members.get(0).
        View first = view.getAdapter().getView(1, null, view);
        TextView remove = first.findViewById(R.id.member_item_reject);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        waitFor(() -> "剔出成功".equals(toast()));
        // Removing one member takes the list from 12 to 11.
        assertEquals(11, view.getCount());
        assertEquals(11, server(id, creator).getInt("num"));
        assertEquals(0, server(id, members.get(0)).getInt("isnumber"));
        assertTrue(groupChat(members.get(0), id).has("error"));
        assertEquals(1, groupChat(members.get(1), id).getInt("result"));

        signIn(members.get(1));
        // The same intent is reopened as a member, who gets no remove button.
        MemberListActivity seen = Robolectric.buildActivity(MemberListActivity.class, opened).setup().get();
        ListView other = seen.findViewById(R.id.member_list);
        waitFor(() -> other.getCount() == 10);
        assertEquals(View.GONE, other.getAdapter().getView(1, null, other).findViewById(R.id.member_item_reject).getVisibility());
    }

    @Test
    public void creatorApprovesOneApplicantAndRefusesAnother() throws Exception {
        String id = group("申请群");
        TestServer.call("editEngineGroup", "id", id, "attribute", "joinrequest", "value", "1");
        String first = user("申请人");
        String second = user("申请人");
        TestServer.call("joinEngineGroup", "id", id, "uid", first, "contents", "带我一个");
        TestServer.call("joinEngineGroup", "id", id, "uid", second, "contents", "我也去");
        GroupDetailActivity detail = detail(id);
        detail.findViewById(R.id.group_invite_rl).performClick();
        Intent opened = next(detail, InviteGroupActivity.class);
        InviteGroupActivity invites = Robolectric.buildActivity(InviteGroupActivity.class, opened).setup().get();
        ListView list = invites.findViewById(R.id.invite_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("带我一个", ((TextView) row.findViewById(R.id.invite_item_msg)).getText().toString());
        assertEquals("同意", ((TextView) row.findViewById(R.id.invite_item_accept)).getText().toString());

        row.findViewById(R.id.invite_item_accept).performClick();
        waitFor(() -> "通过成功".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());
        // After an approval, the loading view has stopped.
        assertFalse(((LoadingView) invites.findViewById(R.id.root_progressbar)).isLoading());
        assertEquals(1, server(id, first).getInt("isnumber"));
        assertEquals(1, groupChat(first, id).getInt("result"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.invite_item_refuse).performClick();
        waitFor(() -> "拒绝成功".equals(toast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, server(id, second).getInt("isnumber"));
        // Once both applicants are handled, the group has no pending applications left.
        assertEquals(0, server(id, creator).getJSONArray("jnumbers").length());

        // Signed out, the screen closes at once.
        signIn("");
        assertTrue(Robolectric.buildActivity(InviteGroupActivity.class, opened).setup().get().isFinishing());
    }

    @Test
    public void uploaderSendsEachFieldOnce() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer capture = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // StringBuffer, because the server's handler thread appends while the test thread reads
        // the length.
        StringBuffer body = new StringBuffer();
        capture.createContext("/", exchange -> {
            body.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        capture.start();
        try {
            new NetWorkUtils(app).post("http://localhost:" + capture.getAddress().getPort() + "/up",
                    Arrays.asList(new BasicNameValuePair("name", "周末群")), new ResponseCallback<String>() {});
            waitFor(() -> body.length() > 0);
            // split leaves exactly two pieces when the field name appears once; a field sent twice
            // would leave three.
            assertEquals(2, body.toString().split("name=\"name\"").length);
        } finally {
            capture.stop(0);
        }
    }

    @Test
    public void createdGroupWithPicturesIsFoundNearbyAndAmongMine() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.0,100.0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        NearbyFragment nearby = fragment(home.getSupportFragmentManager(), NearbyFragment.class);
        nearby.getView().findViewById(R.id.common_title_right).performClick();
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                next(home, CreateGroupActivity.class)).setup().get();
        create.findViewById(R.id.create_group_submit).performClick();
        // Submit checks the name first, then the city, then the pictures.
        assertEquals("请输入群名称", toast());

        ((TextView) create.findViewById(R.id.create_group_name)).setText("新建车友群");
        create.findViewById(R.id.create_group_submit).performClick();
        assertEquals("请选择城市", toast());

        create.findViewById(R.id.create_group_city).performClick();
        Intent city = next(create, SettingCityActivity.class);
        SettingCityActivity cities = Robolectric.buildActivity(SettingCityActivity.class, city).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cities.findViewById(R.id.setting_modify_save).performClick();
        result(cities, city, create);
        create.findViewById(R.id.create_group_address).performClick();
        Intent address = next(create, MapActivity.class);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, address).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.map_save).performClick();
        result(map, address, create);
        assertEquals("北京市", text(create, R.id.create_group_city));
        assertEquals("东城区长安街", text(create, R.id.create_group_address));
        create.findViewById(R.id.create_group_submit).performClick();
        assertEquals("请添加群图片", toast());

        // Each pass taps the current last cell, confirms the source dialog and takes a photo.
        for (int i = 0; i < 2; i++) {
            LinearLayout images = create.findViewById(R.id.create_group_imgs);
            images.getChildAt(images.getChildCount() - 1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            takePhoto(create);
        }
        // Two photos plus the add cell.
        assertEquals(3, ((LinearLayout) create.findViewById(R.id.create_group_imgs)).getChildCount());

        ((TextView) create.findViewById(R.id.create_group_intro)).setText("每周骑行");
        create.findViewById(R.id.create_group_submit).performClick();
        waitFor(() -> create.isFinishing());
        assertEquals("申请请求已发送", toast());

        JSONArray mine = TestServer.call("contactList", "id", creator, "type", "2").getJSONArray("elist");
        // The creator's list holds only the group created here.
        assertEquals(1, mine.length());
        JSONObject created = mine.getJSONObject(0);
        assertEquals("新建车友群", created.getString("name"));
        assertEquals("东城区长安街", created.getString("addr"));
        assertEquals(2, created.getJSONArray("pics").length());
        JSONArray near = TestServer.call("getNearList", "id", creator, "lat", "31.0", "lng", "100.0", "query", "3")
                .getJSONArray("eglist");
        // The new group is the nearest one to the location this test set.
        assertEquals(created.getString("id"), near.getJSONObject(0).getString("id"));
    }
}
