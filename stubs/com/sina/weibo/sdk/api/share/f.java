// Stand-in for the Sina Weibo share SDK: IWeiboHandler; b is its Response handler.
package com.sina.weibo.sdk.api.share;

public interface f {

    interface b {
        void a(c response);
    }
}
