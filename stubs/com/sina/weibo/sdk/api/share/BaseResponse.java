// Stand-in for the Sina Weibo share SDK: BaseResponse; errCode is the error code (0 ok, 1 cancel, 2 failed),
// errMsg the error message.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
