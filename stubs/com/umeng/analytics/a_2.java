// Stand-in for the Umeng analytics SDK (its debug-log switch, under the name the app calls): does nothing.
package com.umeng.analytics;

public class a_2 {

    public static void a(boolean enabled) {
    }
}
