// Stand-in for the Sina Weibo share SDK: SendMultiMessageToWeiboRequest; a is the transaction, c the
// message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

public class n {

    public String a;
    public i c;
}
