// Stand-in for the Sina Weibo share SDK: WeiboMultiMessage; c is its media object.
package com.sina.weibo.sdk.api;

public class i {

    public WebpageObject c;
}
