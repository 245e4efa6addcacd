package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static com.selrilin.moyou.ui.AccountTest.click;
import static com.selrilin.moyou.ui.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestHost;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.ui.widget.SwitchButton;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;
import stubserver.StubServer;

/** J13-J17, J20: settings opened from the "my" tab, its sub-screens, QQ binding, the push alias and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Static, so the count carries across the fresh instance JUnit makes for each test. Every test
     * then registers its own phone number.
     */
    private static int phones = 0;
    private StubServer server;
    private String userId;
    private Intent settingsIntent;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        // The counter is bumped before formatting. The first test registers 13710000001, the
        // second 13710000002, so no two tests in one run share an account.
        userId = TestServer.register("1371000" + String.format("%04d", ++phones), "secret123", "设置骑手");
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    @After
    public void tearDown() {
        // Some tests set these properties. They live for the whole JVM, so they are cleared here
        // to keep them out of later tests.
        System.clearProperty(Tencent.OPENID_PROPERTY);
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    private Store.User user() {
        return server.store().user(userId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home with its "my" tab shown and loaded. */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_tab_my);
        waitFor(() -> text(home, R.id.my_nickname).length() > 0);
        return home;
    }

    /** Shows a loaded image rather than its placeholder shape. */
    private static boolean showsImage(ImageView view) {
        // Until an image loads, the view holds a GradientDrawable placeholder, so any other
        // drawable counts as loaded.
        return view.getDrawable() != null && !(view.getDrawable() instanceof GradientDrawable);
    }

    /** Taps the "my" tab's settings row and opens the screen it asks for. */
    private SettingActivity openSettings(HomeActivity home) {
        click(home, R.id.my_setting);
        // Kept so that result() can hand the settings screen's result back to home under the same
        // request.
        settingsIntent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
    }

    /** Opens the screen the activity asked for last. */
    private static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it with the request. */
    private static void result(Activity from, Intent request, Activity finished) {
        // A result is only handed back once the screen has finished.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() {
        HomeActivity home = home();
        SettingActivity setting = openSettings(home);
        click(setting, R.id.setting_portrait_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_gallery).performClick();
        Intent gallery = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(setting).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop screen returns the bitmap in the "data" extra, and that result is what starts
        // the upload.
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user().getHeadImg().startsWith(server.baseUrl() + "files/"));
        ImageView portrait = setting.findViewById(R.id.setting_portrait);
        waitFor(() -> showsImage(portrait));

        click(setting, R.id.common_title_left);
        result(home, settingsIntent, setting);
        // Home only sees the new avatar through the result it receives, so this check must come
        // after result().
        assertEquals(user().getHeadImg(), PreferencesUtil.getString(home, "user_headimg"));
        ImageView icon = home.findViewById(R.id.my_icon);
        waitFor(() -> showsImage(icon));
    }

    @Test
    public void cancelledPortraitPhotoIsNotCropped() {
        TestHost.mediaScanner();
        SettingActivity setting = openSettings(home());
        click(setting, R.id.setting_portrait_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_camera).performClick();
        Intent capture = shadowOf(setting).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture returns no intent, and no crop screen may follow.
        shadowOf(setting).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void sexAndBirthdayArePickedSavedAndShownAgain() {
        HomeActivity home = home();
        SettingActivity setting = openSettings(home);
        assertEquals("男", text(setting, R.id.setting_sex));
        click(setting, R.id.setting_sex_rl);
        Dialog sex = ShadowDialog.getLatestDialog();
        // One step up moves the picker from 男 to 女.
        sex.findViewById(R.id.np__increment).performClick();
        sex.findViewById(R.id.number_picker_verify).performClick();
        waitFor(() -> "女".equals(text(setting, R.id.setting_sex)));
        assertEquals("女", user().getSex());

        click(setting, R.id.setting_birthday_rl);
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.numberPicker_year)).setValue(1990);
        ((NumberPicker) date.findViewById(R.id.numberPicker_month)).setValue(5);
        ((NumberPicker) date.findViewById(R.id.numberPicker_day)).setValue(20);
        date.findViewById(R.id.number_picker_verify).performClick();
        // Month and day are not zero-padded: 1990, 5, 20 shows as "1990-5-20".
        waitFor(() -> "1990-5-20".equals(text(setting, R.id.setting_birthday)));
        assertEquals("1990-5-20", user().getBirthday());

        click(setting, R.id.common_title_left);
        result(home, settingsIntent, setting);
        // After sex changes to 女, home's birthday badge switches to the girl_bg background.
        assertEquals(R.drawable.girl_bg, shadowOf(home.findViewById(R.id.my_birthday).getBackground()).getCreatedFromResId());
        SettingActivity again = openSettings(home);
        assertEquals("女", text(again, R.id.setting_sex));
        assertEquals("1990-5-20", text(again, R.id.setting_birthday));
    }

    @Test
    public void nicknameAndSignatureComeBackSavedAndAnEmptyOneIsRefused() {
        HomeActivity home = home();
        SettingActivity setting = openSettings(home);
        click(setting, R.id.setting_nickname_rl);
        // Peeking leaves the intent queued for next() to take, while keeping it as the request for
        // result().
        Intent request = shadowOf(setting).peekNextStartedActivity();
        ModifySettingActivity nickname = next(setting, ModifySettingActivity.class);
        assertEquals("设置骑手", text(nickname, R.id.setting_modify_et));
        // An empty entry is refused with a toast, and the screen stays open.
        type(nickname, R.id.setting_modify_et, "");
        click(nickname, R.id.setting_modify_save);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        type(nickname, R.id.setting_modify_et, "新名字");
        click(nickname, R.id.setting_modify_save);
        waitFor(nickname::isFinishing);
        assertEquals("新名字", user().getNickName());
        result(setting, request, nickname);
        assertEquals("新名字", text(setting, R.id.setting_nickname));

        click(setting, R.id.setting_sign_rl);
        request = shadowOf(setting).peekNextStartedActivity();
        ModifySettingActivity sign = next(setting, ModifySettingActivity.class);
        type(sign, R.id.setting_modify_et, "周末骑行");
        click(sign, R.id.setting_modify_save);
        waitFor(sign::isFinishing);
        assertEquals("周末骑行", user().getSignature());
        result(setting, request, sign);
        assertEquals("周末骑行", text(setting, R.id.setting_sign));

        click(setting, R.id.common_title_left);
        result(home, settingsIntent, setting);
        assertEquals("新名字", text(home, R.id.my_nickname));
        assertEquals("新名字", PreferencesUtil.getString(home, "user_nickname"));
    }

    @Test
    public void cityIsPickedOrTakenFromTheLocationAndSaved() {
        // Set before home starts so the location client reports these coordinates. The test
        // expects them to come back as 杭州.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "30.2741,120.1551");
        HomeActivity home = home();
        SettingActivity setting = openSettings(home);
        click(setting, R.id.setting_city_rl);
        Intent request = shadowOf(setting).peekNextStartedActivity();
        SettingCityActivity city = next(setting, SettingCityActivity.class);
        // From the first province, three steps up and one city step give 浙江省宁波市.
        for (int i = 0; i < 3; i++) {
            city.findViewById(R.id.city_picker_province).findViewById(R.id.np__increment).performClick();
        }
        // Runs the main looper so the city picker is refilled for the new province before its own
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        city.findViewById(R.id.city_picker_city).findViewById(R.id.np__increment).performClick();
        assertEquals("浙江省宁波市", text(city, R.id.setting_city));
        click(city, R.id.setting_modify_save);
        waitFor(city::isFinishing);
        assertEquals("浙江省宁波市", user().getArea());
        result(setting, request, city);
        assertEquals("浙江省宁波市", text(setting, R.id.setting_city));

        click(setting, R.id.setting_city_rl);
        request = shadowOf(setting).peekNextStartedActivity();
        SettingCityActivity located = next(setting, SettingCityActivity.class);
        waitFor(() -> "杭州".equals(text(located, R.id.city_setting_current)));
        click(located, R.id.city_setting_current);
        waitFor(located::isFinishing);
        assertEquals("浙江省杭州市", user().getArea());
        result(setting, request, located);
        assertEquals("浙江省杭州市", text(setting, R.id.setting_city));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldPassword() throws Exception {
        SettingActivity setting = openSettings(home());
        click(setting, R.id.setting_pwd_rl);
        ModifyPwdActivity pwd = next(setting, ModifyPwdActivity.class);
        type(pwd, R.id.modify_old, "wrong000");
        type(pwd, R.id.modify_password, "newpass1");
        type(pwd, R.id.modify_password_2, "newpass1");
        click(pwd, R.id.modify_commit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.modify_old, "secret123");
        click(pwd, R.id.modify_commit);
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        String phone = user().getPhone();
        // Only the new password logs in. The old one gets an error back.
        assertEquals(userId, TestServer.call("login", "phone", phone, "password", "newpass1").getString("id"));
        assertTrue(TestServer.call("login", "phone", phone, "password", "secret123").has("error"));
    }

    @Test
    public void notificationSwitchesAreSavedAndApplied() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the counter without bumping it. The 1371100 prefix keeps the friend apart from this
        // test's user, e.g. 13711000003 next to 13710000003. The chat name is "moyou" plus the id,
        // and it also serves as the chat password.
        String friend = "moyou" + TestServer.register("1371100" + String.format("%04d", phones), "secret123", "车友");
        String session = TestServer.call("chatLogin", "username", friend, "password", friend).getString("session");
        // "ID" is replaced before each send, so every message gets its own id that getMessage can
        // find.
        String message = "{\"id\":\"ID\",\"to\":\"moyou" + userId + "\",\"chatType\":\"Chat\",\"type\":\"TXT\",\"text\":\"在吗\"}";
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> EMChat.getInstance().isLoggedIn());
        ActivityController<PushSettingActivity> first = Robolectric.buildActivity(PushSettingActivity.class).setup();
        PushSettingActivity push = first.get();
        // Voice is switched before chat. Once chat is off, voice is disabled, as the check after
        // chat is turned back on shows.
        click(push, R.id.push_voice_ll);
        click(push, R.id.push_sys_ll);
        click(push, R.id.push_chat_ll);
        // This tap comes after chat is off. The reopened screen still shows vibrate checked, but
        // disabled.
        click(push, R.id.push_vibrate_ll);
        assertTrue(PreferencesUtil.getBoolean(app, "moyou_push_setting"));
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("", JPushInterface.getAlias(app));

        ActivityController<PushSettingActivity> reopened = Robolectric.buildActivity(PushSettingActivity.class).setup();
        PushSettingActivity again = reopened.get();
        assertFalse(((SwitchButton) again.findViewById(R.id.push_sys)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.push_chat)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.push_voice)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.push_vibrate)).isChecked());
        assertFalse(again.findViewById(R.id.push_vibrate).isEnabled());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every screen is paused, so an incoming message reaches the app in the background, where
        // it would normally post a notification.
        home.pause();
        first.pause();
        reopened.pause();
        TestServer.call("chatSend", "username", friend, "session", session, "message", message.replace("ID", "set1"));
        waitFor(() -> EMChatManager.getInstance().getMessage("set1") != null);
        // With chat notifications off, the received message posts nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        reopened.resume();
        click(again, R.id.push_chat_ll);
        assertTrue(again.findViewById(R.id.push_voice).isEnabled());
        reopened.pause();
        TestServer.call("chatSend", "username", friend, "session", session, "message", message.replace("ID", "set2"));
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Voice stays off and vibrate on, so the notification's defaults are exactly
        // DEFAULT_VIBRATE.
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(notifications).getAllNotifications().get(0).defaults);
    }

    @Test
    public void pushAliasIsBoundAfterSignInAndRetriedWhileOffline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is taken away before home starts, so the first try at binding the alias
        // happens offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Only checks that the user id was not bound. The alias may be empty or stale.
        assertNotEquals(userId, JPushInterface.getAlias(app));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Sixty seconds of looper time gives the retry room to run once the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(userId, JPushInterface.getAlias(app));
    }

    @Test
    public void qqIsBoundAndUnboundFromItsRow() {
        // The QQ login in this run reports this openid, and binding saves it.
        System.setProperty(Tencent.OPENID_PROPERTY, "QQOPENID1371");
        SettingActivity setting = openSettings(home());
        // qq_bing is the label shown while no QQ account is bound.
        assertEquals(setting.getString(R.string.qq_bing), text(setting, R.id.setting_qq));
        click(setting, R.id.setting_qq_rl);
        waitFor(() -> setting.getString(R.string.qq_unbing).equals(text(setting, R.id.setting_qq)));
        assertEquals("QQOPENID1371", user().getOpenid());

        click(setting, R.id.setting_qq_rl);
        waitFor(() -> setting.getString(R.string.qq_bing).equals(text(setting, R.id.setting_qq)));
        // Unbinding stores an empty string, not null.
        assertEquals("", user().getOpenid());
    }

    @Test
    public void signingOutReturnsToTheLoginForm() {
        HomeActivity home = home();
        // The chat login must finish first, so that signing out has a session to end.
        waitFor(() -> EMChat.getInstance().isLoggedIn());
        SettingActivity setting = openSettings(home);
        click(setting, R.id.exit_btn);
        TextView exit = ShadowDialog.getLatestDialog().findViewById(R.id.exit);
        assertEquals("退出登录", exit.getText().toString());
        exit.performClick();
        waitFor(setting::isFinishing);
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertTrue(JPushInterface.isPushStopped(setting));
        assertEquals("", PreferencesUtil.getString(setting, "user_id"));
        // Signing out also finishes home, so back cannot return to the signed-in tabs.
        assertTrue(home.isFinishing());
        // The login form is started by the settings screen.
        LoginActivity login = next(setting, LoginActivity.class);
        assertTrue(login.findViewById(R.id.login_commit).isShown());
    }
}
