// Stand-in for the Sina Weibo share SDK: BaseResponse; b is the error code (0 ok, 1 cancel, 2 failed),
// c the error message.
package com.sina.weibo.sdk.api.share;

public class c {

    public int b;
    public String c;
}
