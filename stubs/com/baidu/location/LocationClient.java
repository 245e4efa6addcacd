// Stand-in for the Baidu location SDK: there is no device here, so each fix is the point named by the
// system property "moyou.location" ("latitude,longitude"), or a fixed default point; a scan span above
// 1000 ms repeats the fix at that interval until stop(). The setting may also name a track file of
// "latitude,longitude,speed" lines (see com.amap.api.location.AMapLocationClient): its first point is the fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "moyou.location";
    private static final String DEFAULT_POINT = "39.9042,116.4074";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    private static BDLocation currentLocation() {
        double[] point = fixes().get(0);
        return new BDLocation(point[0], point[1]);
    }

    /** The points of the setting: {latitude, longitude} or, from a track file, {latitude, longitude, speed}. */
    public static List<double[]> fixes() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_POINT);
        List<String> lines = new ArrayList<String>();
        lines.add(setting);
        if (new File(setting).isFile()) {
            try {
                lines = Files.readAllLines(new File(setting).toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("track file not readable: " + setting, e);
            }
        }
        List<double[]> fixes = new ArrayList<double[]>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] parts = line.split(",");
            double[] fix = new double[parts.length];
            for (int i = 0; i < parts.length; i++) {
                fix[i] = Double.parseDouble(parts[i].trim());
            }
            fixes.add(fix);
        }
        return fixes;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
