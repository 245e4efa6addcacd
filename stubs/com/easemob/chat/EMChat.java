// Stand-in for the Easemob chat SDK: the SDK's start-up state, and whether a screen of the app is shown
// (messages arriving while none is shown are announced by a notification).
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class EMChat {

    private static final EMChat instance = new EMChat();
    Context context;
    boolean autoLogin;
    boolean appInited;
    int resumedActivities;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        resumedActivities = 0;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumedActivities++;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    resumedActivities--;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Only stored here; the SDK signs the last account in again at start-up when this is true.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAppInited() {
        appInited = true;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser != null;
    }
}
