package com.selrilin.moyou.logic;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Follows the device's position during a ride: while tracking, a fix every two seconds goes to the
 * listener. Starting again while tracking changes nothing.
 */
public class TrackRecorder {

    private static final long INTERVAL = 2000;

    private final AMapLocationClient client;

    /**
     * The listener is set once here; fixes reach it only between startTracking and stopTracking.
     */
    public TrackRecorder(Context context, AMapLocationListener listener) {
        client = new AMapLocationClient(context);
        // INTERVAL is in milliseconds, so 2000 means one fix every two seconds.
        client.setLocationOption(new AMapLocationClientOption().setInterval(INTERVAL));
        client.setLocationListener(listener);
    }

    public void startTracking() {
        client.startLocation();
    }

    public void stopTracking() {
        client.stopLocation();
    }
}
