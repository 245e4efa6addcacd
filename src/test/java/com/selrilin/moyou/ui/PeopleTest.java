package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.pullDown;
import static com.selrilin.moyou.ui.AccountTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestHost;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.fragment.AchieveListFragment;
import com.selrilin.moyou.ui.fragment.NearbyFragment;
import com.selrilin.moyou.ui.fragment.NearbyPersonFragment;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import stubserver.Store;

/** J5, J7-J9, J11, J12: nearby riders, a rider's profile, cars and likes, achievements, the invite share. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Base64 text whose decoded bytes become the content of every picture file the tests write.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * This counter is static and never reset, so it keeps growing across every test in the run and
     * no phone number repeats.
     */
    private static int phones = 0;
    private final Context app = RuntimeEnvironment.getApplication();
    private String me;
    private String rider;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestHost.mediaScanner();
        me = user("我");
        rider = user("骑手");
        // The stored nickname carries the counter, but the preference holds plain "我". The like
        // test expects exactly "我" as the liker's name.
        signIn(me, "我");
    }

    @After
    public void tearDown() {
        // The location is a JVM-wide system property. Clearing it stops one test's position from
        // leaking into the next.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private static String user(String nickname) throws Exception {
        // Phone numbers are 1378 plus the counter padded to seven digits, so the third user gets
        // 13780000003. The counter is also appended to the nickname, which is why rider names are
        // matched with startsWith.
        return TestServer.register("1378" + String.format("%07d", ++phones), "secret123", nickname + phones);
    }

    private void signIn(String id, String nickname) {
        // Signing in is just these two preference entries. No login call is made.
        PreferencesUtil.putString(app, "user_id", id);
        PreferencesUtil.putString(app, "user_nickname", nickname);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns the latest toast text, or null when none was shown since the last reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * This consumes the next started intent. If nothing was started, the intent is null and this
     * throws instead of failing the assert.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private File picture() throws Exception {
        File file = File.createTempFile("pic", ".png", app.getCacheDir());
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        return file;
    }

    /** A car of the user with one picture, sent through the app's uploader as the car screen sends it. */
    private JSONObject car(String uid, String models) throws Exception {
        // One real picture path followed by an empty string, in the shape the car screen passes to
        // the uploader.
        List<String> files = new ArrayList<>(Arrays.asList(picture().getPath(), ""));
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("id", uid),
                new BasicNameValuePair("models", models), new BasicNameValuePair("contents", "一台好车，跑得又快又稳"));
        // A one-slot array lets the anonymous callback hand the reply back, since captured locals
        // must be effectively final.
        String[] reply = new String[1];
        new NetWorkUtils(app).uploadFiles(app, "http://x/app.php?action=addEngine", files, false, params,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                    }
                });
        // There is no failure override, so a failed upload leaves the slot null and this wait
        // never succeeds.
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /**
     * Returns null when the store has no car with this id. The delete check relies on that.
     */
    private static JsonObject serverCar(String id) {
        for (JsonObject e : TestServer.get().store().engines()) {
            if (e.get("id").getAsString().equals(id)) {
                return e;
            }
        }
        return null;
    }



    /**
     * Only a visible instance is returned, because a manager can also hold hidden fragments of the
     * same type. Returns null when none is visible, and callers dereference the result at once.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void nearbyRidersArePagedByDistanceRefreshedFilteredBySexAndOpenTheProfile() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "-33.0,151.0");
        String nearestWoman = null;
        // Riders are created from the farthest to the nearest, so registration order is the
        // reverse of distance order and the list order can only come from sorting by distance.
        for (int i = 12; i >= 1; i--) {
            String id = user("附近" + i + "号");
            // Each step is 0.01 degree of latitude north of the user, about 1.11 km, so rider i
            // sits about i × 1.11 km away: rider 1 shows "1.1公里" and rider 3 shows "3.3公里".
            TestServer.call("editCoordinate", "id", id, "lat", String.valueOf(-33.0 + i * 0.01), "lng", "151.0");
            // Riders 3, 6, 9 and 12 become women. Because the loop counts down, the last one
            // assigned, and so the nearest woman, is rider 3.
            if (i % 3 == 0) {
                TestServer.call("editUserinfo", "id", id, "attribute", "sex", "value", "女");
                nearestWoman = id;
            }
        }
        // The server's total can include users from outside this loop, so the second page is
        // checked against min(20, total) rather than a fixed 20.
        int total = TestServer.call("getNearList", "id", me, "lat", "-33.0", "lng", "151.0").getInt("total");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        NearbyFragment nearby = fragment(home.getSupportFragmentManager().getFragments(), NearbyFragment.class);
        waitFor(() -> nearby.getView().findViewById(R.id.contacts_person).isSelected());
        View people = fragment(nearby.getChildFragmentManager().getFragments(), NearbyPersonFragment.class).getView();
        ListView list = people.findViewById(R.id.listview);
        // The first page holds ten rows: riders 1 to 10 by distance.
        waitFor(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.contacts_item_name).startsWith("附近1号"));
        assertEquals("1.1公里", text(row, R.id.contacts_item_distance));
        assertTrue(text(list.getAdapter().getView(9, null, list), R.id.contacts_item_name).startsWith("附近10号"));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == Math.min(20, total));
        assertTrue(text(list.getAdapter().getView(11, null, list), R.id.contacts_item_name).startsWith("附近12号"));

        // The list is put back on its first row and laid out before the pull-down.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(people.findViewById(R.id.refreshlayout));
        // A pull-down refresh drops back to the first page of ten.
        waitFor(() -> list.getAdapter().getCount() == 10);

        nearby.getView().findViewById(R.id.common_title_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_girl).performClick();
        assertEquals("女", text(nearby.getView(), R.id.common_title_left));
        waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.contacts_item_name).startsWith("附近3号"));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("3.3公里", text(row, R.id.contacts_item_distance));
        // With the women filter only riders 3, 6, 9 and 12 remain, so position 3 is rider 12.
        assertTrue(text(list.getAdapter().getView(3, null, list), R.id.contacts_item_name).startsWith("附近12号"));

        list.performItemClick(row, 0, 0);
        Intent open = next(home, PersonActivity.class);
        assertEquals(nearestWoman, open.getStringExtra("id"));
    }

    @Test
    public void filterChangedWithoutNetworkStopsTheSpinner() throws Exception {
        // Giving the rider coordinates puts at least one row in the list before the network is
        // cut.
        TestServer.call("editCoordinate", "id", rider, "lat", "39.91", "lng", "116.40");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        NearbyFragment nearby = fragment(home.getSupportFragmentManager().getFragments(), NearbyFragment.class);
        waitFor(() -> nearby.getView().findViewById(R.id.contacts_person).isSelected());
        View people = fragment(nearby.getChildFragmentManager().getFragments(), NearbyPersonFragment.class).getView();
        ListView list = people.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the filter change runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        nearby.getView().findViewById(R.id.common_title_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_girl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the offline filter change, the refresh layout's first child has to be hidden.
        assertEquals(View.GONE, ((ViewGroup) people.findViewById(R.id.refreshlayout)).getChildAt(0).getVisibility());
    }

    private static PersonActivity person(String id) {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The screen loads the user asynchronously, so the checks wait until the field is set.
        waitFor(() -> person.user != null);
        return person;
    }

    private String nickName(String id) {
        return TestServer.get().store().user(id).getNickName();
    }

    @Test
    public void profileShowsInfoCarGroupsForumsAndLatestTopicAndOpensChatCarsGroupAndForum() throws Exception {
        car(rider, "春风650NK");
        String group = TestServer.call("addEngineGroup", "id", rider, "name", "骑手的群").getString("id");
        TestServer.call("addTopics", "userid", rider, "barid", "4", "title", "周末去跑山", "contents", "有没有一起去跑山的摩友");
        TestServer.call("editUserinfo", "id", rider, "attribute", "birthday", "value", "1990-5-1");
        PersonActivity person = person(rider);
        assertEquals(nickName(rider), text(person, R.id.common_title_tv));
        // 1 May falls in Taurus, shown as 金牛座.
        assertEquals("金牛座", text(person, R.id.person_constellation));
        assertEquals(TestServer.get().store().user(rider).getMotonum(), text(person, R.id.person_moto));
        assertEquals("春风650NK", text(person, R.id.person_car));
        assertEquals(2, ((GridView) person.findViewById(R.id.person_detail_imgs)).getAdapter().getCount());
        assertEquals("周末去跑山", text(person, R.id.person_invitation_last_tv));
        assertEquals("1", text(person, R.id.invitation_count));
        assertEquals("1", text(person, R.id.person_group_count));
        assertEquals(View.VISIBLE, person.findViewById(R.id.person_forum_rl).getVisibility());
        assertEquals("1", text(person, R.id.person_forum_count));
        assertEquals(View.VISIBLE, person.findViewById(R.id.person_detail_add).getVisibility());

        person.findViewById(R.id.person_detail_chat).performClick();
        Intent chat = next(person, ChatActivity.class);
        // The chat id is the server user id with "moyou" in front.
        assertEquals("moyou" + rider, chat.getStringExtra("userId"));
        assertEquals(nickName(rider), chat.getStringExtra("nickName"));
        person.findViewById(R.id.person_car_rl).performClick();
        Intent cars = next(person, CarListActivity.class);
        assertEquals(rider, cars.getStringExtra("id"));
        person.findViewById(R.id.person_invitation_ll).performClick();
        assertEquals(rider, next(person, MyInvitationActivity.class).getStringExtra("id"));
        ListView groups = person.findViewById(R.id.person_group);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        assertEquals(group, next(person, GroupDetailActivity.class).getStringExtra("groupId"));
        ListView forums = person.findViewById(R.id.person_forum);
        assertEquals("巡航太子吧", text(forums.getAdapter().getView(0, null, forums), R.id.person_group_item_name));
        forums.performItemClick(forums.getAdapter().getView(0, null, forums), 0, 0);
        next(person, ThemeForumActivity.class);
    }

    @Test
    public void friendsProfileOffersNoAddAndOwnProfileNoActions() throws Exception {
        // The rider asks to be a contact and the user approves, so the profile is a friend's and
        // has no add button.
        TestServer.call("joinContact", "id", rider, "uid", me, "contents", "");
        TestServer.call("approveContact", "id", me, "uid", rider, "type", "1");
        PersonActivity friend = person(rider);
        assertEquals(View.GONE, friend.findViewById(R.id.person_detail_add).getVisibility());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.person_detail_bottom_rl).getVisibility());

        PersonActivity own = person(me);
        assertEquals(View.GONE, own.findViewById(R.id.person_detail_bottom_rl).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.common_title_right_tv).getVisibility());
    }

    @Test
    public void riderIsReportedFromTheProfilesMoreDialog() throws Exception {
        PersonActivity person = person(rider);
        person.findViewById(R.id.common_title_right_tv).performClick();
        View more = ShadowDialog.getLatestDialog().findViewById(R.id.person_more_report).getRootView();
        assertEquals(View.GONE, more.findViewById(R.id.person_more_delete).getVisibility());
        more.findViewById(R.id.person_more_report).performClick();
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("骚扰信息", text(reasons, R.id.report_reason_0));
        reasons.findViewById(R.id.report_reason_3).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        List<JsonObject> reports = TestServer.get().store().reports();
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals(rider, report.get("id").getAsString());
        assertEquals(me, report.get("userID").getAsString());
        assertEquals("3", report.get("types").getAsString());
        assertEquals("5", report.get("contents").getAsString());
    }

    @Test
    public void carsArePagedAndALikeCountsOnce() throws Exception {
        // The first id is kept because the list shows the newest car first. The first car
        // therefore sits at position 10.
        String first = null;
        for (int i = 1; i <= 11; i++) {
            String id = car(rider, "车型" + i).getString("id");
            first = first == null ? id : first;
        }
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class,
                new Intent().putExtra("id", rider).putExtra("nickName", nickName(rider))).setup().get();
        assertEquals(nickName(rider) + "的机车", text(list, R.id.common_title_tv));
        ListView cars = list.findViewById(R.id.car_list);
        waitFor(() -> cars.getAdapter().getCount() == 10);
        assertEquals("车型11", text(cars.getAdapter().getView(0, null, cars), R.id.car_item_name));
        scrollToEnd(cars);
        waitFor(() -> cars.getAdapter().getCount() == 11);
        assertEquals("车型1", text(cars.getAdapter().getView(10, null, cars), R.id.car_item_name));

        // Row 10 is scrolled into view before tapping, because getChildAt counts from the first
        // visible row and not from the adapter start.
        cars.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        View row = cars.getChildAt(10 - cars.getFirstVisiblePosition());
        row.findViewById(R.id.car_item_apprise_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "点赞成功".equals(toast()));
        View liked = cars.getAdapter().getView(10, null, cars);
        assertEquals("1", text(liked, R.id.car_item_apprise));
        assertEquals("我", text(liked, R.id.car_item_apprise_name));
        assertEquals(1, serverCar(first).get("num").getAsInt());

        // The toast is cleared so that a null afterwards proves the second tap showed nothing.
        ShadowToast.reset();
        row = cars.getChildAt(10 - cars.getFirstVisiblePosition());
        row.findViewById(R.id.car_item_apprise_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(toast());
        // The second like on the same car leaves the server count at 1.
        assertEquals(1, serverCar(first).get("num").getAsInt());

        cars.performItemClick(row, 10, 0);
        // Tapping a car in another rider's list opens no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void likesTappedOnTwoRowsTogetherBothCount() throws Exception {
        String first = car(rider, "车型甲").getString("id");
        String second = car(rider, "车型乙").getString("id");
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, new Intent().putExtra("id", rider)).setup().get();
        ListView cars = list.findViewById(R.id.car_list);
        waitFor(() -> cars.getChildCount() == 2);
        // Both rows are tapped before the looper runs, so the two likes are in flight together and
        // neither may overwrite the other.
        cars.getChildAt(0).findViewById(R.id.car_item_apprise_ll).performClick();
        cars.getChildAt(1).findViewById(R.id.car_item_apprise_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> serverCar(first).get("num").getAsInt() == 1 && serverCar(second).get("num").getAsInt() == 1);
        waitFor(() -> "1".equals(text(cars.getChildAt(0), R.id.car_item_apprise))
                && "1".equals(text(cars.getChildAt(1), R.id.car_item_apprise)));
    }

    @Test
    public void myCarsListPromptsForAFirstCarThenPagesTen() throws Exception {
        CarCheckActivity empty = Robolectric.buildActivity(CarCheckActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未填写机车信息,快快来编辑吧!", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult add = shadowOf(empty).getNextStartedActivityForResult();
        assertEquals(CarAddActivity.class.getName(), add.intent.getComponent().getClassName());
        // Adding a first car and editing an existing one are started with different request codes,
        // 12 and 9.
        assertEquals(12, add.requestCode);

        for (int i = 1; i <= 11; i++) car(me, "车型" + i);
        CarCheckActivity mine = Robolectric.buildActivity(CarCheckActivity.class).setup().get();
        assertEquals("我的机车", text(mine, R.id.common_title_tv));
        ListView cars = mine.findViewById(R.id.car_list);
        waitFor(() -> cars.getAdapter().getCount() == 10);
        scrollToEnd(cars);
        waitFor(() -> cars.getAdapter().getCount() == 11);
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(9, edit.requestCode);
        assertEquals(CarAddActivity.class.getName(), edit.intent.getComponent().getClassName());
    }

    /** The photo the camera takes: the file the capture intent names. */
    private static void takePhoto(Activity activity) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static View tile(CarAddActivity add, int index) {
        // Picture tiles are laid out four to a row, so index 5 is row 1, column 1.
        LinearLayout rows = add.findViewById(R.id.car_img_ll);
        return ((LinearLayout) rows.getChildAt(index / 4)).getChildAt(index % 4);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Finishes the screen opened from another and hands its result back to that one. */
    private static void result(Activity from, Intent opened, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void carIsAddedEditedAndDeletedAndTheListFollows() throws Exception {
        CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        type(add, R.id.car_model_et, "宝马R1250GS");
        type(add, R.id.car_intro_et, "水鸟，长途摩旅的好伙伴");
        tile(add, 0).findViewById(R.id.add_img_item_img).performClick();
        takePhoto(add);
        assertEquals(View.VISIBLE, tile(add, 0).findViewById(R.id.add_img_item_delete).getVisibility());
        add.findViewById(R.id.car_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        JSONObject added = new JSONObject(shadowOf(add).getResultIntent().getStringExtra("result"));
        assertEquals("宝马R1250GS", added.getString("models"));
        assertEquals(1, added.getJSONArray("pics").length());

        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, new Intent().putExtra("id", me)).setup().get();
        assertEquals("我的机车", text(list, R.id.common_title_tv));
        ListView cars = list.findViewById(R.id.car_list);
        waitFor(() -> cars.getAdapter().getCount() == 1);
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        Intent editing = next(list, CarAddActivity.class);
        // Robolectric only records the started intent, so the edit screen is built from it here.
        CarAddActivity edit = Robolectric.buildActivity(CarAddActivity.class, editing).setup().get();
        assertEquals("宝马R1250GS", text(edit, R.id.car_model_et));
        type(edit, R.id.car_model_et, "");
        edit.findViewById(R.id.car_save).performClick();
        waitFor(() -> "请输入车型".equals(toast()));
        assertFalse(edit.isFinishing());

        // A fresh edit screen is built after the failed save, so the earlier typing does not carry
        // over.
        edit = Robolectric.buildActivity(CarAddActivity.class, editing).setup().get();
        type(edit, R.id.car_model_et, "宝马R1250GS ADV");
        // The old picture is removed and a new one taken, so the server's picture id must change.
        tile(edit, 0).findViewById(R.id.add_img_item_delete).performClick();
        tile(edit, 0).findViewById(R.id.add_img_item_img).performClick();
        takePhoto(edit);
        edit.findViewById(R.id.car_save).performClick();
        CarAddActivity edited = edit;
        waitFor(edited::isFinishing);
        assertEquals("修改成功", toast());
        result(edit, editing, list);
        View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("宝马R1250GS ADV", text(row, R.id.car_item_name));
        String carId = added.getString("id");
        assertEquals("宝马R1250GS ADV", serverCar(carId).get("models").getAsString());
        JsonArray pics = serverCar(carId).getAsJsonArray("pics");
        assertEquals(1, pics.size());
        assertNotEquals(added.getJSONArray("pics").getJSONObject(0).getString("id"),
                pics.get(0).getAsJsonObject().get("id").getAsString());

        cars.performItemClick(cars.getChildAt(0), 0, 0);
        editing = next(list, CarAddActivity.class);
        CarAddActivity delete = Robolectric.buildActivity(CarAddActivity.class, editing).setup().get();
        delete.findViewById(R.id.car_add_delete).performClick();
        waitFor(delete::isFinishing);
        assertEquals("删除成功", toast());
        result(delete, editing, list);
        assertEquals(0, cars.getAdapter().getCount());
        assertNull(serverCar(carId));
    }

    @Test
    public void carAddThatFailsOnTheNetworkCanBeSavedAgain() throws Exception {
        CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        type(add, R.id.car_model_et, "本田CB400");
        type(add, R.id.car_intro_et, "四缸的声音真好听，适合城市通勤");
        tile(add, 0).findViewById(R.id.add_img_item_img).performClick();
        takePhoto(add);
        // Port 1 on localhost refuses the connection, so the save fails on the network.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://localhost:1/");
        try {
            add.findViewById(R.id.car_save).performClick();
            waitFor(() -> "发布失败".equals(toast()));
        } finally {
            TestServer.get();
        }
        assertFalse(add.isFinishing());
        // After a failed save the button must be clickable again so the user can retry.
        assertTrue(add.findViewById(R.id.car_save).isClickable());
        add.findViewById(R.id.car_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
    }

    @Test
    public void newCarNeedsAModelTextAndAPicture() throws Exception {
        CarAddActivity add = Robolectric.buildActivity(CarAddActivity.class).setup().get();
        // Checks run in a fixed order and stop at the first failure: model present, model 2 to 30
        // characters, intro present, intro 10 to 1000 characters, then a picture.
        add.findViewById(R.id.car_save).performClick();
        assertEquals("请输入车型", toast());
        type(add, R.id.car_model_et, "车");
        add.findViewById(R.id.car_save).performClick();
        assertEquals("车型必须在2~30个字", toast());
        type(add, R.id.car_model_et, "本田CB400");
        add.findViewById(R.id.car_save).performClick();
        assertEquals("请输入介绍内容", toast());
        // "好车" has 2 characters and the next intro has 15, which falls on either side of the
        // 10-character minimum.
        type(add, R.id.car_intro_et, "好车");
        add.findViewById(R.id.car_save).performClick();
        assertEquals("介绍内容必须在10~1000个字", toast());
        type(add, R.id.car_intro_et, "四缸的声音真好听，适合城市通勤");
        add.findViewById(R.id.car_save).performClick();
        assertEquals("还未添加图片哦!", toast());
        assertFalse(add.isFinishing());
        // None of the rejected saves reached the server.
        assertEquals(0, TestServer.call("getUserEngine", "id", me).getInt("total"));
    }

    private static ListView achieves(AchieveListActivity activity) {
        AchieveListFragment shown = fragment(activity.getSupportFragmentManager().getFragments(), AchieveListFragment.class);
        return shown.getView().findViewById(R.id.achieve_list_lv);
    }

    @Test
    public void achievementsShowTheirTabsAndOneIsShared() throws Exception {
        TestHost.namedNetworks();
        Store.User veteran = null;
        // The veteran comes from data already in the store. If no user has this nickname, veteran
        // stays null and the build below throws.
        for (Store.User u : TestServer.get().store().users()) {
            if (u.getNickName().equals("老骑手")) {
                veteran = u;
            }
        }
        AchieveListActivity activity = Robolectric.buildActivity(AchieveListActivity.class, new Intent()
                .putExtra("id", veteran.getId()).putExtra("nickName", veteran.getNickName())).setup().get();
        assertEquals("老骑手的成就", text(activity, R.id.common_title_tv));
        // The all tab has three achievements, the latest tab two and the elite tab one.
        waitFor(() -> achieves(activity).getAdapter().getCount() == 3);
        View row = achieves(activity).getAdapter().getView(0, null, achieves(activity));
        assertEquals("兜风达人", text(row, R.id.achieve_item_name));
        assertEquals("+20", text(row, R.id.achieve_item_value));
        assertEquals("获得时间: 2023-11-26", text(row, R.id.achieve_item_time));

        activity.findViewById(R.id.theme_forum_tab_last).performClick();
        waitFor(() -> achieves(activity).getAdapter().getCount() == 2);
        assertEquals("百公里骑士", text(achieves(activity).getAdapter().getView(0, null, achieves(activity)), R.id.achieve_item_name));
        activity.findViewById(R.id.theme_forum_tab_elite).performClick();
        waitFor(() -> achieves(activity).getAdapter().getCount() == 1);
        assertTrue(activity.findViewById(R.id.theme_forum_tab_elite).isSelected());

        activity.findViewById(R.id.theme_forum_tab_all).performClick();
        ListView all = achieves(activity);
        all.getChildAt(0).findViewById(R.id.achieve_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        waitFor(() -> "分享成功".equals(toast()));
    }

    @Test
    public void ownAchievementsStartEmpty() throws Exception {
        TestHost.namedNetworks();
        AchieveListActivity activity = Robolectric.buildActivity(AchieveListActivity.class,
                new Intent().putExtra("id", me)).setup().get();
        // Without a nickname extra the title reads "我的成就". An empty list also shows a toast.
        assertEquals("我的成就", text(activity, R.id.common_title_tv));
        waitFor(() -> "未获得任何成就!".equals(toast()));
        assertEquals(0, achieves(activity).getAdapter().getCount());
    }

    @Test
    public void inviteShareToQqAndWeChatShowsTheAppsMessages() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_qq).performClick();
        waitFor(() -> "发送请求成功".equals(toast()));
        search.findViewById(R.id.search_weixin).performClick();
        // The QQ share reports success, while the WeChat share reports that WeChat is not
        // installed.
        assertEquals("未安装微信", toast());
    }
}
