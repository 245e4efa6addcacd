// Stand-in for the Sina Weibo share SDK: SendMultiMessageToWeiboRequest; transaction names the request,
// multiMessage is the message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
