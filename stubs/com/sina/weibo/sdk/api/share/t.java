// Stand-in for the Sina Weibo share SDK (the app calls it by its obfuscated names): WeiboShareSDK,
// the factory of the share API.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class t {

    public static g a(Context context, String appKey) {
        return new WeiboShareApi();
    }
}
