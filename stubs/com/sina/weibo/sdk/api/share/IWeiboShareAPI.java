// Stand-in for the Sina Weibo share SDK: IWeiboShareAPI. registerApp() registers the app, sendRequest
// sends a share, handleWeiboResponse hands the answer in an intent to the app's handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
