// Stand-in for the JPush SDK. There is no push service here: the client only keeps the alias, tags and
// builders the app sets and answers their results on the main thread; push messages themselves are
// broadcasts that the host (a run or a test) sends to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();
    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<String>();
    private static boolean stopped;

    public static void init(Context context) {
        stopped = false;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** A null alias or null tags keep the current ones; an empty alias or empty set clears them. */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = new LinkedHashSet<String>(newTags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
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

    public static String getAlias() {
        return alias;
    }
}
