// Stand-in for the JPush SDK. There is no push service here: binding an alias and tags answers on the
// main thread, success (0) and the alias kept while the device has a network, timeout (6002) without
// one; stopping or resuming push is remembered; push messages themselves are broadcasts that the host
// (a run or a test) sends to the app's receiver, with the action and extra named here.
package cn.jpush.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean stopped;
    private static String alias;

    public static void init(Context context) {
        stopped = false;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final int code = network != null && network.isConnected() ? 0 : 6002;
        if (code == 0 && alias != null) {
            JPushInterface.alias = alias;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }

    /** The alias this device is bound to on the push server ("" or null: none). */
    public static String getAlias(Context context) {
        return alias;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
