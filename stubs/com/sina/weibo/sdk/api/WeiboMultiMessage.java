// Stand-in for the Sina Weibo share SDK: WeiboMultiMessage; mediaObject is its media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
