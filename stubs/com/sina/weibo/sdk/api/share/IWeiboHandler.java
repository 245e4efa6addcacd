// Stand-in for the Sina Weibo share SDK: IWeiboHandler; Response is its response handler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
