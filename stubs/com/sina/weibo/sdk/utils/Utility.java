// Stand-in for the Sina Weibo share SDK: Utility; generateGUID() makes a GUID.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
