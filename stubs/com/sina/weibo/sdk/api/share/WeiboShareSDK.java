// Stand-in for the Sina Weibo share SDK: WeiboShareSDK, the factory of the share API.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    /**
     * The app key is ignored in this stub. The real SDK ties the share API to the app registered
     * under that key.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareApi();
    }
}
