package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.pullDown;
import static com.selrilin.moyou.ui.AccountTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.entity.ForumEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.services.DownService;
import com.selrilin.moyou.utils.DownloadUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** J10-J12: the home screen's tabs and chat sign-in, the forum list, the "my" tab, and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The counter is static because each test runs on a new instance. It gives every sign-in a
     * distinct 11-digit phone, e.g. the third becomes "13900000003".
     */
    private static int phones = 0;
    private String userId;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        userId = TestServer.register("1390000" + String.format("%04d", ++phones), "secret123", "骑手" + phones);
        // The user id has to be in preferences before any HomeActivity is built in a test.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    /**
     * A view counts as shown only if it exists and it and all its parents are visible.
     */
    private static boolean shown(HomeActivity home, int id) {
        View view = home.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void homeSwitchesTabsAndSignsInToChat() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.home_tab_main).isSelected());
        assertTrue(shown(home, R.id.refreshlayout));
        // Chat sign-in is asynchronous. The chat id is "moyou" followed by the user id.
        waitFor(() -> EMChat.getInstance().isLoggedIn());
        assertEquals("moyou" + userId, MotoApplication.getInstance().getHXId());

        home.findViewById(R.id.home_tab_my).performClick();
        assertTrue(home.findViewById(R.id.home_tab_my).isSelected());
        assertTrue(shown(home, R.id.my_nickname));
        assertFalse(shown(home, R.id.refreshlayout));

        // The "from" and "tab" extras open the home screen directly on the contacts tab.
        HomeActivity contacts = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("from", true).putExtra("tab", "contacts_tab")).setup().get();
        assertTrue(contacts.findViewById(R.id.home_tab_contacts).isSelected());
    }

    @Test
    public void forumListLoadsPagesRefreshesAndOpensForum() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listview);
        // The first page holds 10 forums. The base list has 12, so scrolling to the end adds only
        // 2.
        waitFor(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("摩托车综合吧", ((TextView) row.findViewById(R.id.home_list_item_name)).getText().toString());

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // The list is moved to its top and the main looper drained before the pull gesture, so the
        // pull acts as a refresh.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(home.findViewById(R.id.refreshlayout));
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent forum = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemeForumActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("摩托车综合吧", ((ForumEntity) forum.getBundleExtra("data").getSerializable("entity")).getName());
    }

    @Test
    public void forumListPagesOnAfterAnOfflineScrollAndAPullAfterThreePagesStartsAgain() throws Exception {
        List<Store.Bar> added = new ArrayList<>();
        // Nine extra bars on top of the twelve the list otherwise reaches make 21, so pages fill
        // to 10, 20 and then 21.
        for (int i = 1; i <= 9; i++) {
            added.add(new Gson().fromJson("{\"id\":\"h" + i + "\",\"name\":\"加页吧" + i + "\"}", Store.Bar.class));
        }
        StubServer server = TestServer.get();
        // The stub server reads its store from another thread, so changes to it are made under the
        // store's lock.
        synchronized (server.store()) {
            server.store().bars().addAll(added);
        }
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ListView list = home.findViewById(R.id.listview);
            waitFor(() -> list.getAdapter().getCount() == 10);
            ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // A null active network makes the device look offline. The next scroll must not use up
            // a page: once the network is restored, one scroll still yields exactly 20 rows.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            scrollToEnd(list);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getCount() == 20);
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getCount() == 21);

            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            pullDown(home.findViewById(R.id.refreshlayout));
            // A pull after three pages starts paging over, back to the first 10 rows, not 21.
            waitFor(() -> list.getAdapter().getCount() == 10);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("摩托车综合吧", ((TextView) row.findViewById(R.id.home_list_item_name)).getText().toString());
        } finally {
            synchronized (server.store()) {
                server.store().bars().removeAll(added);
            }
        }
    }


    @Test
    public void myTabShowsProfileTopicAndCar() throws Exception {
        // A birthday of 20 May falls in Taurus (金牛座), which is asserted below. The age text
        // depends on today's date, so only its presence is checked.
        TestServer.call("editUserinfo", "id", userId, "attribute", "birthday", "value", "1990-5-20");
        TestServer.call("editUserinfo", "id", userId, "attribute", "sex", "value", "女");
        TestServer.call("addTopics", "userid", userId, "barid", "1", "title", "周末去骑行", "contents", "周六早上八点出发去山里");
        StubServer server = TestServer.get();
        synchronized (server.store()) {
            server.store().engines().add(JsonParser.parseString("{\"id\":\"900\",\"uid\":\"" + userId
                    + "\",\"models\":\"春风650\",\"contents\":\"通勤用车\",\"pics\":[{\"id\":\"1\",\"url\":\""
                    + server.baseUrl() + "files/f1.png\"}],\"num\":0,\"ulist\":[]}").getAsJsonObject());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("tab", "")).setup().get();
        home.findViewById(R.id.home_tab_my).performClick();
        TextView nickname = home.findViewById(R.id.my_nickname);
        waitFor(() -> nickname.getText().length() > 0);
        assertEquals("骑手" + phones, nickname.getText().toString());
        TextView age = home.findViewById(R.id.my_birthday);
        assertFalse(age.getText().toString().isEmpty());
        assertEquals("金牛座", ((TextView) home.findViewById(R.id.my_constellation)).getText().toString());
        // The expected count is read from the store rather than fixed, so it follows whatever the
        // server assigned.
        assertEquals(server.store().user(userId).getMotonum(), ((TextView) home.findViewById(R.id.my_moto)).getText().toString());
        assertEquals("周末去骑行", ((TextView) home.findViewById(R.id.my_invitation_last_tv)).getText().toString());
        assertEquals("春风650", ((TextView) home.findViewById(R.id.my_car_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_car_detail_rl).getVisibility());

        home.findViewById(R.id.my_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(userId, ((UserEntity) settings.getSerializableExtra("user")).getId());
        home.findViewById(R.id.my_car_detail_rl).performClick();
        assertEquals(CarListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_invitation_ll).performClick();
        assertEquals(MyInvitationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksThenLeavesTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // 300000 bytes, all 7, so the file comparison checks the whole downloaded body.
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        // Version 2 is offered as newer. The finally block puts back version 1 with no body, so
        // later tests see no update dialog.
        TestServer.get().store().release(2, apk, false);
        try {
            HomeActivity declined = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Declining must leave the activity running and start no service.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(declined.isFinishing());
            assertEquals(null, shadowOf(declined).getNextStartedService());

            // Reset so the wait below sees the second activity's dialog, not the one already
            // declined.
            ShadowAlertDialog.reset();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = shadowOf(home).getNextStartedService();
            assertEquals(DownService.class.getName(), download.getComponent().getClassName());

            // The downloads provider package is registered with the shadow package manager before
            // the service runs.
            PackageInfo provider = new PackageInfo();
            provider.packageName = "com.android.providers.downloads";
            shadowOf(home.getPackageManager()).installPackage(provider);
            Robolectric.buildService(DownService.class, download).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification started = shadowOf(notifications).getAllNotifications().get(0);
            // Progress is reported against a maximum of 100.
            assertEquals(100, started.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            waitFor(() -> "下载完成".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0)
                    .extras.getCharSequence(Notification.EXTRA_TEXT))));
            assertTrue(Arrays.equals(apk, Files.readAllBytes(DownloadUtil.getFile().toPath())));
            // the system restarts the sticky service without an intent: no download starts again
            Robolectric.buildService(DownService.class).create().get().onStartCommand(null, 0, 2);
            // Only the notification from the first start exists; the restart without an intent
            // adds none.
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        } finally {
            TestServer.get().store().release(1, new byte[0], false);
        }
    }
}
