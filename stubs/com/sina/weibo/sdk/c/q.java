// Stand-in for the Sina Weibo share SDK: Utility; a() makes a GUID.
package com.sina.weibo.sdk.c;

import java.util.UUID;

public class q {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
