// Stand-in for the Sina Weibo share SDK: a web page to share; j identify, k title, l description,
// h action URL, o default text, a(Bitmap) the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String h, j, k, l, o;
    private Bitmap thumb;

    public void a(Bitmap bitmap) {
        thumb = bitmap;
    }
}
