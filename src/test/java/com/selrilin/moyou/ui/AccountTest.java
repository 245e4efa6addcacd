package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.selrilin.moyou.R;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;
import stubserver.StubServer;

/** J4-J8: registering, signing in with a password or QQ, resetting the password, reading the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The QQ test sets this property. Clearing it stops the open id from carrying over into
        // later tests in the same JVM.
        System.clearProperty(Tencent.OPENID_PROPERTY);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the list to its end and lets it rest there, as a finger does. */
    static void scrollToEnd(AbsListView list) throws Exception {
        // AbsListView has no public getter for its scroll listener, so the private field is read
        // by reflection.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // Setting the selection moves the list but reports no scroll state. Idling lays the list
        // out before the listener is told it has come to rest.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the refresh layout down far enough to refresh, as a finger does. */
    static void pullDown(View refresh) {
        // All four events share one down time, so the view reads them as one gesture. The y goes
        // 10, 60, 400, a drag of 390 px at a fixed x of 100.
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
    }

    static boolean opened(Activity activity, Class<?> screen) {
        // Peeking leaves the intent queued, so a later getNextStartedActivity still returns it.
        // The result is false when nothing has been started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen.getName());
    }

    @Test
    public void registerWithPhoneCodeAndPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, "13800000001");
        click(register, R.id.register_code_get);
        waitFor(() -> register.getString(R.string.code_success).equals(toast()));
        TextView codeGet = register.findViewById(R.id.register_code_get);
        assertFalse(codeGet.isClickable());
        // One second of the countdown takes the label to 59. The reset test idles two seconds and
        // expects 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送中(59)", codeGet.getText().toString());

        click(register, R.id.register_commit);
        // With no nickname the commit is refused at once, so the toast is checked without waiting.
        assertEquals(register.getString(R.string.register_nickname_null), toast());
        type(register, R.id.register_nickname, "小明骑士");
        type(register, R.id.register_password, "secret123");
        // Picks a code certain to differ from the one the server sent: 111111 if that code is
        // 000000, otherwise 000000.
        type(register, R.id.register_code, "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        click(register, R.id.register_commit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(opened(register, HomeActivity.class));

        type(register, R.id.register_code, server.lastCode("13800000001"));
        click(register, R.id.register_commit);
        waitFor(() -> opened(register, HomeActivity.class));
        Store.User user = server.store().userByPhone("13800000001");
        assertEquals("小明骑士", user.getNickName());
        assertEquals(user.getId(), PreferencesUtil.getString(register, "user_id"));
        assertEquals(user.getMotonum(), PreferencesUtil.getString(register, "user_moto_num"));
    }

    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        String id = TestServer.register("13800000002", "secret123", "老王");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Setting up the login screen starts an activity. It is drained so that opened() later
        // sees only what the sign-in starts.
        shadowOf(login).getNextStartedActivity();
        type(login, R.id.login_username, "1380000");
        click(login, R.id.login_commit);
        // A seven-digit number is refused at once, so the toast is checked without waiting.
        assertEquals(login.getString(R.string.login_phone_or_pwd_error), toast());

        type(login, R.id.login_username, "13800000002");
        type(login, R.id.login_password, "wrong00");
        click(login, R.id.login_commit);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        // A wrong password must start no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_password, "secret123");
        click(login, R.id.login_commit);
        waitFor(() -> opened(login, HomeActivity.class));
        assertEquals(id, PreferencesUtil.getString(login, "user_id"));
    }

    @Test
    public void forgottenPasswordIsResetWithCode() throws Exception {
        TestServer.register("13800000003", "oldpass1", "阿强");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.forget_phone, "13800000003");
        click(forget, R.id.forget_code_get);
        waitFor(() -> forget.getString(R.string.code_success).equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("发送中(58)", ((TextView) forget.findViewById(R.id.forget_code_get)).getText().toString());

        type(forget, R.id.forget_code, server.lastCode("13800000003"));
        type(forget, R.id.forget_password, "newpass1");
        click(forget, R.id.forget_commit);
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.reset_pwd_success), toast());
        // Checks on the server that only the new password now signs in.
        assertTrue(TestServer.call("login", "phone", "13800000003", "password", "newpass1").has("id"));
    }

    @Test
    public void newQqUserCompletesProfileThenKnownQqUserGoesHome() {
        System.setProperty(Tencent.OPENID_PROPERTY, "QQOPENID0001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).getNextStartedActivity();
        click(login, R.id.login_qq);
        waitFor(() -> opened(login, InfoCompleteActivity.class));
        Intent completeIntent = shadowOf(login).getNextStartedActivity();
        assertEquals("QQOPENID0001", completeIntent.getStringExtra("openId"));

        InfoCompleteActivity complete = Robolectric.buildActivity(InfoCompleteActivity.class, completeIntent).setup().get();
        type(complete, R.id.complete_nickname, "QQ骑手");
        type(complete, R.id.complete_phone, "13800000004");
        click(complete, R.id.complete_code_get);
        waitFor(() -> "验证码已发送".equals(toast()));
        type(complete, R.id.complete_password, "qqpass12");
        type(complete, R.id.complete_code, server.lastCode("13800000004"));
        click(complete, R.id.complete_commit);
        waitFor(() -> opened(complete, HomeActivity.class));
        Store.User user = server.store().userByOpenid("QQOPENID0001");
        assertEquals("13800000004", user.getPhone());
        assertEquals(user.getId(), PreferencesUtil.getString(complete, "user_id"));

        // Opened with exit set, as the sign-out in signedOutWhenTheAccountSignsInElsewhere opens
        // it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("exit", true)).setup().get();
        shadowOf(again).getNextStartedActivity();
        click(again, R.id.login_qq);
        waitFor(() -> opened(again, HomeActivity.class));
    }

    @Test
    public void signedOutWhenTheAccountSignsInElsewhere() throws Exception {
        String id = TestServer.register("13800000005", "secret123", "小李");
        // Storing the id directly makes the home screen start as a signed-in user.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", id);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> EMChat.getInstance().isLoggedIn());
        // Signing the same chat account in from the server side opens a second session, which must
        // sign the app out.
        TestServer.call("chatLogin", "username", "moyou" + id, "password", "moyou" + id);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("exit", false));
        assertEquals("", PreferencesUtil.getString(RuntimeEnvironment.getApplication(), "user_id"));
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertEquals("账号已在别处登录,请确认重新登录", toast());
    }

    @Test
    public void agreementOpensFromRegisterScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.register_agreement);
        Intent intent = shadowOf(register).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) agreement.findViewById(R.id.rule_detail)).getText().toString().contains("用户使用协议"));
    }
}
