// Stand-in for the AMap location SDK's client: there is no device here. Fixes come from the system property
// "moyou.location", the setting of the Baidu location stand-in (read by com.baidu.location.LocationClient.fixes()):
// either one point "latitude,longitude" (no speed), or the path of a track file with one fix a line,
// "latitude,longitude,speed" (speed in m/s; empty lines and lines starting with # are skipped); with no setting,
// the Baidu stand-in's default point. startLocation() delivers the next fix at once and then one each interval
// (AMapLocationClientOption) on the main thread; stopLocation() stops, and the next start goes on where the
// track stopped. After its last line a track repeats its last fix, like a rider standing still.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

import java.util.List;

public class AMapLocationClient {

    private final List<double[]> track;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int next;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            double[] fix = track.get(Math.min(next++, track.size() - 1));
            AMapLocation location = new AMapLocation(fix[0], fix[1], 0);
            if (fix.length > 2) {
                location.setSpeed((float) fix[2]);
            }
            handler.postDelayed(this, option.interval);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        track = LocationClient.fixes();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
