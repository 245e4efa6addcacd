// Stand-in for the Sina Weibo share SDK: IWeiboShareAPI. d() registers the app, a(Activity, n) sends a
// share, a(Intent, f.b) hands the answer in an intent to the app's handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface g {

    boolean d();

    boolean a(Intent intent, f.b handler);

    boolean a(Activity activity, n request);
}
