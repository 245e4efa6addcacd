/*
 * Copies each location fix into the registration screen's latitude, longitude and area fields.
 * Each fix overwrites the previous one, so only the latest is kept. onStart does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class RegisterLocationListener implements LocationListener {

    final RegisterActivity activity;

    RegisterLocationListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        activity.area = location.getCity();
    }

    @Override
    public void onStart() {

    }
}
