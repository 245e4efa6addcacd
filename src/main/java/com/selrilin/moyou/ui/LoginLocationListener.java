/*
 * Copies each location fix's latitude, longitude and city into LoginActivity's fields without
 * starting any request. Later code reads whatever fix arrived last. onStart does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class LoginLocationListener implements LocationListener {

    private final LoginActivity activity;

    /* package */ LoginLocationListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.activity.latitude = location.getLatitude();
        this.activity.longitude = location.getLongitude();
        this.activity.area = location.getCity();
    }

}
