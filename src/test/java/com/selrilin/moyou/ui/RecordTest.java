package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.fragment.NearbyFragment;
import com.selrilin.moyou.services.RecordService;
import com.selrilin.moyou.ui.widget.SpeedView;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** J1-J4: recording a ride, its track on the map, location for the screens, a group's address from the map. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selrilin.moyou.ui") // the screens' clock is the looper's, so time replays too
public class RecordTest {

    /**
     * Shared by every test in the class, so each test registers a different number. The first one
     * is "1376000" + "0001".
     */
    private static int phones = 0;
    private String me;
    /**
     * Created from the first started intent and then kept, so later commands in the same test
     * reach the same service instance.
     */
    private ServiceController<RecordService> service;

    private static String phone() {
        return "1376000" + String.format("%04d", ++phones);
    }

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        me = TestServer.register(phone(), "secret123", "骑手");
        // The screens read the signed-in user from this preference.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", me);
    }

    @After
    public void defaultLocation() {
        // The location setting is a system property and outlives the test. Clearing it stops one
        // test's track or fix from feeding the next test.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    /** Sets the location setting to a track file: one "latitude,longitude,speed" fix a line. */
    private static void track(String... fixes) throws Exception {
        File file = File.createTempFile("track", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", fixes).getBytes("UTF-8"));
        // The property holds either this file path or, as other tests set it, a single
        // "latitude,longitude" fix.
        System.setProperty(LocationClient.LOCATION_PROPERTY, file.getPath());
    }

    /** Hands the screen's startService calls to the recording service, as the system does. */
    private void runService() {
        Intent intent;
        // Drains the queue, so every startService call that one click caused is delivered, in
        // order.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                // create() runs only onCreate. Every intent, the first one included, reaches the
                // service through the call below.
                service = Robolectric.buildService(RecordService.class, intent).create();
            }
            service.get().onStartCommand(intent, 0, 1);
        }
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs whatever falls due in that span, so
        // timers and fixes replay without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(RecordActivity record, int id) {
        return ((TextView) record.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Fails if a dialog other than the expected one opened last.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Answers the latest dialog, which must have the title, with the button. */
    private static void answer(String title, int button) {
        dialog(title).getButton(button).performClick();
        // Runs the work the click posted before the caller checks its outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsonObject> myRuns() {
        // Counts only this test's user's runs, so results do not depend on anything else the store
        // holds.
        return TestServer.get().store().runs().stream()
                .filter(r -> r.get("uid").getAsString().equals(me)).collect(Collectors.toList());
    }

    private static void assertFigures(RecordActivity record, String distance, String time, String top,
            String average, String speed) {
        assertEquals(distance, text(record, R.id.record_distance));
        assertEquals(time, text(record, R.id.record_time));
        assertEquals(top, text(record, R.id.record_high));
        assertEquals(average, text(record, R.id.record_average));
        // The dial's value is compared as text, like the labels.
        assertEquals(speed, ((SpeedView) record.findViewById(R.id.speed_view)).getValue());
    }

    @Test
    public void rideIsRecordedPausedStoppedAndUploaded() throws Exception {
        // about 22 m north a fix, speeds in m/s; a fix comes every 2 s
        track("31.2300,121.4737,0", "31.2302,121.4737,5", "31.2304,121.4737,10", "31.2306,121.4737,8",
                "31.2308,121.4737,6", "31.2310,121.4737,12", "31.2312,121.4737,4", "31.2314,121.4737,4",
                "31.2316,121.4737,4", "31.2318,121.4737,4");
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = screen.get();
        record.findViewById(R.id.record_start).performClick();
        runService();
        assertTrue(record.findViewById(R.id.record_stop_ll).isShown());
        // Speeds arrive in m/s and are shown in km/h, cut to whole numbers. For example, 10 m/s
        // shows as 36, and 8 m/s is 28.8, shown as 28.
        idle(6);
        assertFigures(record, "0.04", "00:00:06", "36", "27", "28");

        // in the background the ride goes on with a notification
        screen.pause();
        // While the screen is paused, a held wake lock and a single notification keep the ride
        // going.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) record
                .getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        idle(4);
        screen.resume();
        // Zero seconds: runs the work the resume posted without moving the clock.
        idle(0);
        assertEquals(0, notifications.size());
        // 12 m/s is 43.2 km/h, shown as 43. It becomes the new top speed.
        assertFigures(record, "0.09", "00:00:10", "43", "29", "43");

        record.findViewById(R.id.record_hold).performClick();
        runService();
        assertEquals("继续记录", text(record, R.id.record_hold));
        idle(10);
        // On hold, distance, time and top speed stay frozen and the current speed reads 0.
        assertFigures(record, "0.09", "00:00:10", "43", "29", "0");

        record.findViewById(R.id.record_hold).performClick();
        runService();
        idle(8);
        // The top speed of 43 survives the hold. The current 4 m/s reads as 14.
        assertFigures(record, "0.18", "00:00:17", "43", "22", "14");

        record.findViewById(R.id.record_stop).performClick();
        answer("结束骑行", DialogInterface.BUTTON_POSITIVE);
        runService();
        // Saving goes to the server and back, so the screen finishes only after the reply.
        waitFor(record::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The service ends itself once the ride is saved.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<JsonObject> runs = myRuns();
        assertEquals(1, runs.size());
        JsonObject run = runs.get(0);
        assertEquals("0.18", run.get("distance").getAsString());
        // Duration is stored in seconds, matching the 00:00:17 shown on screen.
        assertEquals("17", run.get("duration").getAsString());
        assertEquals("43", run.get("topspeed").getAsString());
        assertEquals("22", run.get("averagespeed").getAsString());
        // The stored line is a JSON array with one point per fix of the track: all 10 here.
        assertEquals(10, JsonParser.parseString(run.get("line").getAsString()).getAsJsonArray().size());
    }

    @Test
    public void tooShortARideIsRefusedAndLeavingAsksFirst() throws Exception {
        // standing still: the fix wanders less than 2 m
        track("31.2304,121.4737,0", "31.2304,121.4737,0", "31.230416,121.4737,0");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.record_start).performClick();
        runService();
        idle(10);
        // 0.000016 degrees of latitude is about 1.8 m, which shows as 0.00 km.
        assertEquals("0.00", text(record, R.id.record_distance));
        record.findViewById(R.id.record_stop).performClick();
        answer("结束骑行", DialogInterface.BUTTON_POSITIVE);
        assertEquals("位置太短!", ShadowToast.getTextOfLatestToast());
        // A refused stop sends nothing to the recording service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        record.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative button keeps the screen open. The back key and the title's left button ask
        // the same question.
        answer("是否要退出记录?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(record.isFinishing());
        record.findViewById(R.id.common_title_left).performClick();
        answer("是否要退出记录?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(record.isFinishing());
        assertTrue(myRuns().isEmpty());
    }

    @Test
    public void theScreenLeftWithoutARideKeepsTheDeviceFreeToSleep() {
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        screen.pause().stop();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Having no lock at all also passes.
        assertTrue(lock == null || !lock.isHeld());
    }

    @Test
    public void startWithGpsOffOffersTheLocationSettings() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.record_start).performClick();
        answer("需要打开GPS", DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system location settings instead of starting a ride.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(record).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(record.findViewById(R.id.record_start).isShown());
    }

    @Test
    public void uploadWithoutNetworkWaitsAndStopSendsItAgain() throws Exception {
        track("31.2300,121.4737,5", "31.2302,121.4737,5", "31.2304,121.4737,5", "31.2306,121.4737,5",
                "31.2308,121.4737,5", "31.2310,121.4737,5");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.record_start).performClick();
        runService();
        idle(10);
        ConnectivityManager connectivity = (ConnectivityManager) record.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the failed upload.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the upload fails, and the screen stays open behind the error
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        record.findViewById(R.id.record_stop).performClick();
        answer("结束骑行", DialogInterface.BUTTON_POSITIVE);
        runService();
        dialog("网络出问题咯!");
        assertFalse(record.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // No confirmation this time: a second stop press sends the kept ride again straight away.
        record.findViewById(R.id.record_stop).performClick();
        waitFor(record::isFinishing);
        assertEquals("0.09", myRuns().get(0).get("distance").getAsString());
    }

    @Test
    public void rideTrackIsDrawnOnTheMap() throws Exception {
        TestServer.call("addRun", "userid", me, "distance", "0.04", "duration", "6", "topspeed", "36",
                "averagespeed", "27", "line", "[{\"latitude\":31.23,\"longitude\":121.4737},"
                        + "{\"latitude\":31.2302,\"longitude\":121.4737},{\"latitude\":31.2304,\"longitude\":121.4737}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordLineActivity.class)
                .putExtra("line", myRuns().get(0).get("line").getAsString());
        RecordLineActivity line = Robolectric.buildActivity(RecordLineActivity.class, intent).setup().get();
        // Overlays are in drawing order: the track, then a marker on its first point, then a
        // marker on its last.
        List<OverlayOptions> overlays = ((MapView) line.findViewById(R.id.record_line_map)).getMap().getOverlays();
        List<com.baidu.mapapi.model.LatLng> points = ((PolylineOptions) overlays.get(0)).getPoints();
        assertEquals(3, points.size());
        assertEquals(31.2304, points.get(2).latitude, 1e-9);
        assertEquals(31.23, ((MarkerOptions) overlays.get(1)).getPosition().latitude, 1e-9);
        assertEquals(31.2304, ((MarkerOptions) overlays.get(2)).getPosition().latitude, 1e-9);
    }

    @Test
    public void locationIsReportedAndNearbyRidersShowTheirDistance() throws Exception {
        String rider = TestServer.register(phone(), "secret123", "老张");
        TestServer.call("editCoordinate", "id", rider, "lat", "31.2404", "lng", "121.4737");
        // A single fix instead of a track file.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_nearby).performClick();
        View nearby = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NearbyFragment).findFirst().get().getView();
        waitFor(() -> nearby.findViewById(R.id.listview) != null
                && ((ListView) nearby.findViewById(R.id.listview)).getChildCount() > 0);
        ListView list = nearby.findViewById(R.id.listview);
        View row = list.getChildAt(0);
        assertEquals("老张", ((TextView) row.findViewById(R.id.contacts_item_name)).getText().toString());
        // The rider is 0.01 degree of latitude further north, about 1.1 km away.
        assertEquals("1.1公里", ((TextView) row.findViewById(R.id.contacts_item_distance)).getText().toString());
        // The position goes to the server as well as into the application.
        assertEquals(31.2304, TestServer.get().store().user(me).getLat(), 1e-9);
        assertEquals(31.2304, MotoApplication.getInstance().getLocation().latitude, 1e-9);
    }

    private static ContactsEntity group(String id, String uid) throws Exception {
        // Reads the group back from the server into the entity, so checks see what was saved.
        return new Gson().fromJson(TestServer.call("getEngineGroup", "id", id, "uid", uid).toString(),
                ContactsEntity.class);
    }

    @Test
    public void groupAddressIsPickedOnTheMapAndSaved() throws Exception {
        String id = TestServer.call("addEngineGroup", "id", me, "name", "周末骑行群", "city", "北京市",
                "addr", "东城区长安街").getString("id");
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("data", group(id, me))).setup().get();
        setting.findViewById(R.id.group_address_rl).performClick();
        // The setting screen asks for the map with startActivityForResult. The same intent builds
        // the map screen here.
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        shadowOf(Looper.getMainLooper()).idle();
        // The marker starts at the group's stored location before any click.
        assertEquals(39.9042, ((MarkerOptions) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);

        // A click moves the single marker to that point. Saving takes the city and address from
        // it.
        baiduMap.performClick(new com.baidu.mapapi.model.LatLng(31.2304, 121.4737));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2304, ((MarkerOptions) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
        map.findViewById(R.id.map_save).performClick();
        waitFor(map::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        ContactsEntity saved = group(id, me);
        assertEquals("上海市", saved.getCity());
        assertEquals("上海市黄浦区人民大道", saved.getAddr());

        // Results do not pass between the two screens by themselves here, so the map's result is
        // handed over.
        shadowOf(setting).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海市黄浦区人民大道", ((TextView) setting.findViewById(R.id.group_address)).getText().toString());
        assertEquals("上海市", ((TextView) setting.findViewById(R.id.group_city)).getText().toString());
    }

    @Test
    public void groupWithoutACityStartsAtTheRidersPosition() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.5431,114.0579");
        String id = TestServer.call("addEngineGroup", "id", me, "name", "南方骑行群").getString("id");
        // With city and address empty, the map starts from the rider's own position.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("city", "")
                .putExtra("address", "").putExtra("groupId", id).putExtra("modify", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.map_save).performClick();
        waitFor(map::isFinishing);
        // City and address are taken from the position 22.5431,114.0579 set above.
        assertEquals("广东省深圳市", group(id, me).getCity());
        assertEquals("广东省深圳市福田区福中三路", group(id, me).getAddr());
    }

    @Test
    public void mapWithoutAnAddressDoesNotSave() throws Exception {
        String id = TestServer.call("addEngineGroup", "id", me, "name", "高原骑行群", "city", "西藏自治区拉萨市",
                "addr", "").getString("id");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent()
                .putExtra("city", "西藏自治区拉萨市").putExtra("address", "").putExtra("groupId", id)
                .putExtra("modify", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.map_save).performClick();
        // Without an address, saving is refused with a toast.
        assertEquals("未能获取到地址", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        // The map stays open and the stored city is unchanged.
        assertEquals("西藏自治区拉萨市", group(id, me).getCity());
    }
}
