/*
 * Wraps a Baidu LocationClient to get one position fix per start() call. The constructor registers
 * LocationReceiver and applies the options before any start(). Each delivered result first stops
 * the client, then stores the coordinate on the application and passes the full result to the
 * listener set by setListener.
 */
package com.selrilin.moyou.logic;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.ui.MotoApplication;

public class LocationService {
    private MotoApplication app;
    public LocationClient locationClient = null;

    public LocationReceiver locationListener;
    public GeofenceClient geofenceClient;



    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coorType = "bd09ll";
    private LocationListener listener;

    public LocationService(MotoApplication app) {
        this.app = app;
        locationClient = new LocationClient(app.getApplicationContext());
        locationListener = new LocationReceiver();
        //注册监听
        locationClient.registerLocationListener(locationListener);
        geofenceClient = new GeofenceClient(app.getApplicationContext());
        initOptions();
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Uses high-accuracy mode, bd09ll coordinates and full address details, with a scan span of 0.
     * The receiver's stop() keeps each start() to a single result.
     */
    private void initOptions() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(locationMode);
        mOption.setCoorType(coorType);
        int span = 0;
        mOption.setScanSpan(span);
        mOption.setIsNeedAddress(true);
        mOption.setAddrType("all");
        locationClient.setLocOption(mOption);
    }

    public void start() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            stop();
            // Without a listener the result is dropped and the application's stored location is
            // not updated. A null result is reported as onStart rather than as a fix.
            if (listener != null) {
                if (location == null) {
                    listener.onStart();
                    return;
                }
                LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
                app.setLocation(coordinate);
                listener.onReceiveLocation(location);
            }
        }

    }
}
