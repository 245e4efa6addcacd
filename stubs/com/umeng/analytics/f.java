// Stand-in for the Umeng analytics SDK (its update-check switch, under the name the app calls): does nothing.
package com.umeng.analytics;

public class f {

    public static void d(boolean enabled) {
    }
}
