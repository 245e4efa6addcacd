// Stand-in for the Sina Weibo share SDK: a web page to share; setThumbImage(Bitmap) sets the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String actionUrl, identify, title, description, defaultText;
    private Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
