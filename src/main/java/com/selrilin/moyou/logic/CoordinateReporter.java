/*
 * Reports the device's position to the editCoordinate endpoint as id, lat and lng strings, with
 * the id read from preferences under user_id. A no-op callback discards the reply.
 */
package com.selrilin.moyou.logic;

import android.content.Context;

import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;

public class CoordinateReporter {

    public static void uploadCoordinate(Context context, double latitude, double longitude) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", PreferencesUtil.getString(context, "user_id"));
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        HttpClient.send("editCoordinate", params, new NoOpStringCallback());
    }

}
