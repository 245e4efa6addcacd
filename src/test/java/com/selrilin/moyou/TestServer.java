package com.selrilin.moyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stand-in server the tests share, the app pointed at it, and helpers to wait for its answers. */
public final class TestServer {

    /**
     * One server is shared by every test in the JVM.
     */
    private static StubServer server;

    /** For each test: the server, and the app with no stored user and signed out of chat. */
    public static StubServer start() {
        // The stored user and the chat session are cleared so each test starts signed out.
        PreferencesUtil.clear(RuntimeEnvironment.getApplication());
        EMChatManager.getInstance().logout(null);
        return get();
    }

    /** Starts the server once and points the app at it. */
    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // The property is set on every call in case a test has pointed it elsewhere.
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** Calls an action directly, as another device would; params are name, value pairs. */
    public static JSONObject call(String action, String... params) throws Exception {
        StringBuilder url = new StringBuilder(get().baseUrl() + "app.php?action=" + action);
        // Parameters are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are URL-encoded, not names.
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        InputStream in = new URL(url.toString()).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        // The reply must be a single JSON object.
        return new JSONObject(out.toString("UTF-8"));
    }

    /** Registers a user through the server and returns its id. */
    public static String register(String phone, String password, String nickname) throws Exception {
        // A code must be sent first so lastCode has one for this phone.
        call("sendCode", "phone", phone, "optype", "1");
        return call("register", "phone", phone, "password", password, "nickname", nickname,
                "code", get().lastCode(phone)).getString("id");
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The wait has a ten-second deadline and checks every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling comes first so posted callbacks, including replies handed to the main thread,
            // run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
